/*
 * Forwards copy events for one component to its FileCopyTask progress and its ComponentSettings
 * record, advancing progress by one for each copied file, failure or created directory.
 */
package app.install.ui;

import java.io.File;

import app.files.FileCopyListener;
import app.settings.ComponentSettings;

class CopyFileListener implements FileCopyListener {
    private final FileCopyTask task;
    private final ComponentSettings installation;

    CopyFileListener(FileCopyTask task, ComponentSettings installation) {
        this.task		= task;
        this.installation	= installation;
    }

    public boolean accept(File source, File target) {
        // Only the target's file name is compared, whatever directory it is in.
        if (target.getName().equals("vpupdate.xml"))
            return false;

        return true;
    }

    public void onCopied(File source, File target, boolean copied) {
        // Runs whatever copied says, so a file reported as not copied still advances progress and
        // is recorded as installed.
        task.advance(1);
        installation.addInstalledFile(target);
    }

    public void onCopyFailed(File source, File target, Exception ex) {
        task.advance(1);
        installation.addFailedFile(target, ex);
    }

    public void onDirectoryCreated(File dir) {
        task.advance(1);
        installation.addInstalledFile(dir);
    }
}
