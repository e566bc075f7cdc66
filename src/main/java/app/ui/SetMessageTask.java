package app.ui;

/**
 * Passes a reported message to the ProgressPanel on the event thread.
 */
class SetMessageTask implements Runnable {

    private final UiProgressListener listener;
    /**
     * Fixed when reported; a null message shows as a blank line.
     */
    private final String value;

    SetMessageTask(UiProgressListener listener, String value) {
        this.listener = listener;
        this.value = value;
    }

    public void run() {
        UiProgressListener.getOwner(listener).setMessage(value);
    }
}
