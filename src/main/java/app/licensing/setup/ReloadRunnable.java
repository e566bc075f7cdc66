package app.licensing.setup;

/**
 * Task that refreshes the page through its license service.
 */
class ReloadRunnable implements Runnable {
    /**
     * The parent component
     */
    private final ProductKeyPage panel;

    /**
     * Constructor.
     * 
     * @param panel - the parent component
     */
    ReloadRunnable(ProductKeyPage panel) {
        this.panel = panel;
    }

    /**
     * Refresh the page.
     */
    public void run() {
        // The refresh is delegated to the page's license service, with the page passed in.
        ProductKeyPage.navigatorOf(panel).next(panel);
    }
}
