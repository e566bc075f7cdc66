/*
 * Routes each button's action command to the matching TaskRunner method. Commands other than the
 * three constants are ignored.
 */
package app.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Back, Next and Cancel of a {@link TaskRunner}.
 */
class NavigationListener implements ActionListener {
    private final TaskRunner runner;

    NavigationListener(TaskRunner runner) {
        this.runner = runner;
    }

    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        // With the constant on the left, a null action command simply matches nothing instead of
        // throwing.
        if (TaskRunner.NEXT.equals(command)) {
            runner.next();
        } else if (TaskRunner.BACK.equals(command)) {
            runner.back();
        } else if (TaskRunner.CANCEL.equals(command)) {
            runner.cancel();
        }
    }
}
