package app.ui;

/**
 * Passes a reported step to the ProgressPanel on the event thread.
 */
class SetStepTask implements Runnable {

    private final UiProgressListener listener;
    /**
     * Fixed when reported; the panel only stores the step.
     */
    private final int value;

    SetStepTask(UiProgressListener listener, int value) {
        this.listener = listener;
        this.value = value;
    }

    public void run() {
        UiProgressListener.getOwner(listener).setStep(value);
    }
}
