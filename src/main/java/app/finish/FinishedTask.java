package app.finish;

/**
 * Tells a {@link FinishPage}, on the event thread, that finish() is over.
 */
class FinishedTask implements Runnable {
    private final FinishPage page;
    private final boolean ok;

    FinishedTask(FinishPage page, boolean ok) {
        this.page = page;
        this.ok = ok;
    }

    public void run() {
        // Posted with EventQueue.invokeLater, so this runs on the event thread.
        page.finished(ok);
    }
}
