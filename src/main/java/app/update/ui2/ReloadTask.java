/*
 * Runnable that runs the page's updates and then opens the next section. expandNext runs only
 * after runUpdates has returned.
 */
package app.update.ui2;

import app.update.InstallerContext2;

class ReloadTask implements Runnable {
    private final UpdateApplyPage page;

    ReloadTask(UpdateApplyPage page) {
        this.page = page;
    }

    public void run() {
        UpdateApplyPage.runUpdates(page);
        UpdateApplyPage.getController(page).expandNext();
    }
}
