/*
 * Adapts ProgressListener callbacks to a ProgressPanel. Each update is wrapped in a small task
 * object and queued on the Swing event thread with invokeLater, so worker threads never touch the
 * components directly. Updates run later, in the order they were posted.
 */
package app.ui;

import javax.swing.SwingUtilities;

import app.files.ProgressListener;

class UiProgressListener implements ProgressListener {

    /**
     * This is the panel that the update tasks act on. Package code reads it through getOwner.
     */
    private ProgressPanel owner;

    public UiProgressListener(ProgressPanel owner) {
        this.owner = owner;
    }

    public void setMessage(String value) {
        SwingUtilities.invokeLater(
                    new SetMessageTask(this, value));
    }

    public void setTitle(String title) {
        SwingUtilities.invokeLater(
                    new SetTitleTask(this, title));
    }

    /**
     * The flag is dropped on purpose. Nothing is queued, so the panel keeps whatever mode it
     * already had.
     */
    public void setIndeterminate(boolean value) {
        // indeterminate mode is not reflected in the UI
    }
    

    public void setProgress(int value) {
            SwingUtilities.invokeLater(
                    new SetProgressTask(this, value));
    }

    public void setMaximum(int maximum) {
        SwingUtilities.invokeLater(
                    new SetMaximumTask(this, maximum));
    }

    public void setStep(final int step) {
        SwingUtilities.invokeLater(
                    new SetStepTask(this, step));
    }

    /**
     * Static accessor that gives package code the owning panel without exposing the field.
     */
    static ProgressPanel getOwner(UiProgressListener listener) {
        return listener.owner;
    }
}
