package app.ui;

/**
 * Passes a reported progress to the ProgressPanel on the event thread.
 */
class SetProgressTask implements Runnable {

    private final UiProgressListener listener;
    /**
     * Fixed when reported; the bar limits it to its current range.
     */
    private final int value;

    SetProgressTask(UiProgressListener listener, int value) {
        this.listener = listener;
        this.value = value;
    }

    public void run() {
        UiProgressListener.getOwner(listener).setProgress(value);
    }
}
