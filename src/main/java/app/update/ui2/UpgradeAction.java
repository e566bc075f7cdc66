/*
 * Upgrade button handler. It requires a selected version, and asks for confirmation when that
 * version is unlicensed. It then looks up the upgrade server for the version, stores it as the
 * current release, and fetches that release's update XML. A download starts only when comparing
 * the local release date with the server version gives a negative result. Otherwise the wizard
 * simply moves on.
 */
package app.update.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

import app.files.ProductUpdateXml;
import app.files.UpdateService;
import app.update.InstallerContext2;
import app.dialog.Dialogs;
import app.install.server.DocumentLink;

class UpgradeAction implements ActionListener {
    private final UpdateCheckPage page;

    UpgradeAction(UpdateCheckPage page) {
        this.page = page;
    }

    public void actionPerformed(ActionEvent e) {
        if (UpdateCheckPage.getSelectedSource(page) == null) {
            Dialogs.showMessage(SwingUtilities.getRoot(page.getContent()), "Please select the version to upgrade.");
            return;
        }

        // For an unlicensed version, any answer other than 0 cancels the upgrade. Licensed
        // versions skip the dialog.
        if ((!UpdateCheckPage.getSelectedSource(page).isLicensed()) && (Dialogs.confirm(SwingUtilities.getRoot(page.getContent()), "You have no license for the new version.\nAre you sure you want to continue upgrading?", "No Maintenance", 0, 2) != 0)) {
            return;
        }

        DocumentLink upgradeLink = UpdateService.requestUpgradeServer(UpdateCheckPage.getSelectedSource(page).url);
        // The new release link is stored before the comparison, so later download steps read the
        // server chosen here.
        InstallerContext2.getInstance().getSettings().setRelease(upgradeLink);
        // The XML is downloaded and parsed during this handler, so the event thread waits for that
        // request to finish.
        boolean newerFromServer = ProductUpdateXml.compareNullable(UpdateService.releaseDate, ProductUpdateXml.parseProductInfo(ProductUpdateXml.downloadUpdateXml(upgradeLink)).getVersion()) < 0;

        if (newerFromServer) {
            UpdateCheckPage.beginDownload(page);
        } else {
            UpdateCheckPage.getController(page).expandNext();
        }
    }
}
