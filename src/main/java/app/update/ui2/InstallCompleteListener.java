/*
 * Download callback for the installer of a new version. If the download succeeds, it closes the
 * update wizard window and launches the downloaded installer with the chosen options as arguments.
 * It then deletes the destination file and exits the JVM.
 */
package app.update.ui2;

import java.io.File;

import app.download.DownloadContext;
import app.download.DownloadItem;
import app.files.ProgressListener;
import app.ui.ProgressPanel;
import app.update.InstallerContext2;
import app.update.PlatformUpdater;
import app.update.UpdateOptions;
import app.collapse.UpdateWizard;

    class InstallCompleteListener implements DownloadContext {
        private final UpdateOptions source;
        private final PlatformUpdater target;
        private final DownloadItem file;
        private final File destination;
        private final UpdateCheckPage owner;

        /**
         * This is the file deleted once the installer has been launched.
         */
        InstallCompleteListener(UpdateCheckPage owner, UpdateOptions source, PlatformUpdater target, DownloadItem file, File destination) {
            this.owner = owner;
            this.source = source;
            this.target = target;
            this.file = file;
            this.destination = destination;
        }

        public ProgressPanel getDisplay() {
            return UpdateCheckPage.getProgressPanel(owner);
        }

        public ProgressListener getProgressSink() {
            return null;
        }

        /**
         * A download with any bad files is dropped silently: the wizard stays open and nothing is
         * launched. Otherwise the window is disposed first, then the installer is launched, then
         * the destination is deleted, and last the process exits. Nothing after System.exit runs.
         */
        public void onComplete(DownloadItem[] badFiles) {
            if (badFiles != null && badFiles.length > 0) {
                return;
            }
            UpdateWizard.getInstance().getFrame().dispose();

            target.launchInstaller(file.getFile(), source.toArgs(), true);
            destination.delete();
            System.exit(0);
        }

        /**
         * Cancelling takes no action, so the wizard is left as it is.
         */
        public void onCancel() {
        }
    }
