/*
 * Applies the given server information through tryApplyServer, using the internal-server
 * selection, and then restores the check button's label and enabled state whatever the result.
 * When updates are reported, it advances the wizard to the next section. If the page is not the
 * selected section, it first shows the first group.
 */
package app.update.ui2;

import app.install.server.DocumentLink;

class UpdateCheckTask implements Runnable {
    private final DocumentLink updateInfo;
    private final UpdatePage page;

    UpdateCheckTask(UpdatePage page, DocumentLink updateInfo) {
        this.page = page;
        this.updateInfo = updateInfo;
    }

    public void run() {
        boolean updates = UpdatePage.tryApplyServer(page, updateInfo,
                UpdatePage.internalServerButtonOf(page).isSelected(), false);

        UpdatePage.checkButtonOf(page).setText("Check update");
        UpdatePage.checkButtonOf(page).setEnabled(true);

        if (updates) {
            if (UpdatePage.controllerOf(page).getSelected() == page)
                UpdatePage.controllerOf(page).expandNext();
            else {
                // Showing the first group first makes the following expandNext start from there
                // rather than from the other selected section.
                UpdatePage.wizardOf(page).showFirstGroup();
                UpdatePage.controllerOf(page).expandNext();
            }
        }
    }
}
