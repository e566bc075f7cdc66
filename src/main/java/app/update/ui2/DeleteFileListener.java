/*
 * Tests the update source typed into a ProxySettingPanel's URL field. The text is parsed into a
 * server link, that server's update XML is downloaded, and a dialog titled "Test" reports the
 * outcome.
 */
package app.update.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import app.dialog.Dialogs;
import app.files.ProductUpdateXml;
import app.install.server.DocumentLink;

class DeleteFileListener implements ActionListener {
    private final ProxySettingPanel owner;

    DeleteFileListener(ProxySettingPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        DocumentLink server = UpdatePage.parseServerUrl(ProxySettingPanel.urlFieldOf(owner).getText());
        if (server != null) {
            File xml = ProductUpdateXml.downloadUpdateXml(server);
            // A null or missing file counts as failure.
            if (xml == null || !xml.exists()) {
                Dialogs.showMessage(SwingUtilities.getRoot(owner.getContent()), "Failed.",
                        "Test", JOptionPane.ERROR_MESSAGE);
            } else {
                // The downloaded XML is only a probe, so it is deleted before success is reported.
                xml.delete();
                Dialogs.showMessage(SwingUtilities.getRoot(owner.getContent()), "Success.",
                        "Test", JOptionPane.INFORMATION_MESSAGE);
            }
        } else {
            // Reached when the typed text could not be turned into a server link.
            Dialogs.showMessage(SwingUtilities.getRoot(owner.getContent()), "Failed.",
                    "Test", JOptionPane.ERROR_MESSAGE);
        }
    }
}
