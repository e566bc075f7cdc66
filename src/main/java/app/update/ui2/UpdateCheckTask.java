package app.update.ui2;

import app.install.server.DocumentLink;

class UpdateCheckTask implements Runnable {
    private final DocumentLink updateInfo;
    private final UpdatePage page;

    UpdateCheckTask(UpdatePage page, DocumentLink updateInfo) {
        this.page = page;
        this.updateInfo = updateInfo;
    }

    /**
     * The button is restored after every check, whether or not updates were found.
     */
    public void run() {
        boolean updates = page.checkForUpdates(updateInfo,
                page.getToggleBox().isSelected(), false);

        page.getCheckButton().setText("Check update");
        page.getCheckButton().setEnabled(true);

        if (updates) {
            // If this page is not the selected one, the wizard returns to its first group before
            // moving forward.
            if (page.getNavigator().getSelected() == page)
                page.getNavigator().expandNext();
            else {
                page.getWizard().showFirstGroup();
                page.getNavigator().expandNext();
            }
        }
    }
}
