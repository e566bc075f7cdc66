package app.envcheck;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.process.ChildProcess;

/**
 * Kill a process
 */
class ProcessKiller implements ActionListener {
    private final ChildProcess process;
    private final EnvironmentChecker owner;

    ProcessKiller(EnvironmentChecker owner, ChildProcess process) {
        this.owner = owner;
        this.process = process;
    }

    /**
     * @see ActionListener#actionPerformed(ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        // The process is destroyed with no other action; a timeout shows up as a non-zero exit and
        // a leftover open font.
        try {
            process.getProcess().destroy();
        } catch (Throwable ex) {
            // If failed to destory process, do not process this error.
        }
    }
}
