/*
 * Runnable that, when run, calls next on the held page's navigator, passing that same page.
 */
package app.licensing.setup;

class DeferredRunner
        implements Runnable {
    private final FloatingServerShutdownPage target;

    DeferredRunner(FloatingServerShutdownPage page) {
        this.target = page;
    }

    public void run() {
        FloatingServerShutdownPage.navigatorOf(this.target).next(this.target);
    }
}
