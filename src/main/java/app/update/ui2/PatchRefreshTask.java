/*
 * Runnable that applies the panel's current update and moves the wizard to its second group only
 * when applying reports success.
 */
package app.update.ui2;

class PatchRefreshTask implements Runnable {
    private final PatchPanel panel;

    PatchRefreshTask(PatchPanel panel) {
        this.panel = panel;
    }

    public void run() {
        // When applyUpdateFor returns false, the wizard stays where it is.
        if (PatchPanel.applyUpdateFor(panel, PatchPanel.getUpdate(panel), false, true)) {
            PatchPanel.getWizard(panel).showSecondGroup();
        }
    }
}
