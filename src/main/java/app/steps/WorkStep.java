package app.steps;

import java.awt.Component;

import javax.swing.JLabel;

import app.wizard.WizardPage;

/**
 * A page that does its work off the event thread when entered and then moves on by itself.
 */
abstract class WorkStep extends WizardPage {
    private final JLabel label;

    WorkStep(String message) {
        label = new JLabel(message);
    }

    public Component getComponent() {
        return label;
    }

    public boolean isDone() {
        return false;
    }

    public boolean isBackAllowed() {
        return false;
    }

    public boolean isCancelable() {
        return false;
    }

    public void onEnter() {
        // Each entry starts a new thread, keeping the event thread free, so entering twice runs
        // the work twice.
        new Thread(new WorkTask(this)).start();
    }

    abstract void work();
}
