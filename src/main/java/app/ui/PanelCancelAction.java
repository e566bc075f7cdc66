package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The cancel button of a ProgressPanel. Cancelling can wait for the task, so it runs on its own
 * thread.
 */
class PanelCancelAction implements ActionListener, Runnable {

    private final ProgressPanel panel;

    PanelCancelAction(ProgressPanel panel) {
        this.panel = panel;
    }

    /**
     * Runs on the event thread; a separate thread keeps the window responsive while cancel waits.
     */
    public void actionPerformed(ActionEvent e) {
        new Thread(this, "progress-cancel").start();
    }

    public void run() {
        panel.cancel();
    }
}
