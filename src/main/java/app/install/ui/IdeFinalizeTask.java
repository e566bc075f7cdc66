/*
 * Event-thread callback that moves the wizard past the given IDE finalize page through its
 * navigator.
 */
package app.install.ui;

import app.navigation.Navigator;

class IdeFinalizeTask implements Runnable {
    private final IdeFinalizePage page;

    IdeFinalizeTask(IdeFinalizePage page) {
        this.page = page;
    }

    public void run() {
        Navigator controller = IdeFinalizePage.getOwnerController(page);
        controller.next(page);
    }
}
