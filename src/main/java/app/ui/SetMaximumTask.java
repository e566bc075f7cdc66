package app.ui;

/**
 * Passes a reported maximum to the ProgressPanel on the event thread.
 */
class SetMaximumTask implements Runnable {

    private final UiProgressListener listener;
    /**
     * Fixed when reported, so later reports do not change what this run sets.
     */
    private final int value;

    SetMaximumTask(UiProgressListener listener, int value) {
        this.listener = listener;
        this.value = value;
    }

    public void run() {
        UiProgressListener.getOwner(listener).setMaximum(value);
    }
}
