package app.finish;

/**
 * Runs the setup's finish() for a {@link FinishPage}.
 */
class FinishTask implements Runnable {
    private final FinishPage page;

    FinishTask(FinishPage page) {
        this.page = page;
    }

    public void run() {
        // Runs on the thread that FinishPage.onEnter starts, not on the event thread.
        page.runFinish();
    }
}
