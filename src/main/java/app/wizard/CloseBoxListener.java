package app.wizard;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The close box of a {@link TaskRunner}'s frame counts as Cancel when the page allows it.
 */
class CloseBoxListener extends WindowAdapter {
    private final TaskRunner runner;

    CloseBoxListener(TaskRunner runner) {
        this.runner = runner;
    }

    public void windowClosing(WindowEvent e) {
        // The frame does nothing on close by itself, so only the runner decides whether it closes.
        runner.closeBoxPressed();
    }
}
