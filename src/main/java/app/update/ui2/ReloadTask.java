package app.update.ui2;

import app.update.InstallerContext2;

class ReloadTask implements Runnable {
    private final ApplyUpdatesPage page;

    ReloadTask(ApplyUpdatesPage page) {
        this.page = page;
    }

    public void run() {
        ApplyUpdatesPage.runApplyUpdates(page);
        ApplyUpdatesPage.getControllerOf(page).hideBackButton();
        InstallerContext2.getInstance().getProduct().getPlugins();
    }
}
