package app.ui;

import java.awt.Window;

/**
 * Closes a window on the event thread.
 */
class CloseDialogTask implements Runnable {

    private final Window window;

    CloseDialogTask(Window window) {
        this.window = window;
    }

    /**
     * Handed to ProgressTask.finish, which schedules it with invokeLater.
     */
    public void run() {
        window.dispose();
    }
}
