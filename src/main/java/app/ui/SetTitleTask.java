package app.ui;

/**
 * Passes a reported title to the ProgressPanel on the event thread.
 */
class SetTitleTask implements Runnable {

    private final UiProgressListener listener;
    /**
     * Fixed when reported; a null title shows as a blank line.
     */
    private final String value;

    SetTitleTask(UiProgressListener listener, String value) {
        this.listener = listener;
        this.value = value;
    }

    public void run() {
        UiProgressListener.getOwner(listener).setTitle(value);
    }
}
