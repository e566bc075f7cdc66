/*
 * Runs on the event thread once every item has been processed, and moves the wizard past the
 * install-files page by calling its navigator's next.
 */
package app.install.ui;

import app.navigation.Navigator;

class CopyDoneTask implements Runnable {
    private final CopyFilesTask task;
    CopyDoneTask(CopyFilesTask task) {
        this.task = task;
    }

    public void run() {
        Navigator controller = InstallFilesPage.getOwnerController(CopyFilesTask.getPage(task));
        controller.next(CopyFilesTask.getPage(task));
    }
}
