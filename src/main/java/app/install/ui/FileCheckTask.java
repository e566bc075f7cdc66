/*
 * Event-thread callback that moves the wizard past the given file check page through its
 * navigator.
 */
package app.install.ui;

import app.navigation.Navigator;

class FileCheckTask implements Runnable {
    private final FileCheckPage page;
    FileCheckTask(FileCheckPage page) {
        this.page = page;
    }

    public void run() {
        Navigator controller = FileCheckPage.getOwnerController(page);
        controller.next(page);
    }
}
