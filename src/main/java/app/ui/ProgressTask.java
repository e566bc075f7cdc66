package app.ui;

import javax.swing.SwingUtilities;

import app.files.ProgressListener;

/**
 * A short task shown in a TaskDialog. execute() does the work and calls finish(), which closes the
 * dialog; cancel() is called when the user presses Cancel.
 */
public abstract class ProgressTask {

    /**
     * Volatile: written on the task thread and read when a display attaches.
     */
    private volatile String title;
    private volatile String message;
    private volatile boolean indeterminate;
    private volatile int progress;
    private volatile int maximum;
    private volatile boolean finished;

    /**
     * Set by attach; until then the setters only record values, which attach replays.
     */
    private ProgressListener listener;
    private Runnable onFinish;

    public ProgressTask() {
    }

    /**
     * Runs on a background thread; if it does not call finish, TaskExecution does.
     */
    public abstract void execute();

    /**
     * Called on the event thread, just before the dialog is disposed.
     */
    public abstract void cancel();

    public void setTitle(String title) {
        this.title = title;
        // Read once so the null check and the call use the same listener.
        ProgressListener l = listener;
        if (l != null) {
            l.setTitle(title);
        }
    }

    public void setMessage(String message) {
        this.message = message;
        ProgressListener l = listener;
        if (l != null) {
            l.setMessage(message);
        }
    }

    public void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
        ProgressListener l = listener;
        if (l != null) {
            l.setIndeterminate(indeterminate);
        }
    }

    public void setProgress(int progress) {
        this.progress = progress;
        ProgressListener l = listener;
        if (l != null) {
            l.setProgress(progress);
        }
    }

    public void setMaximum(int maximum) {
        this.maximum = maximum;
        ProgressListener l = listener;
        if (l != null) {
            l.setMaximum(maximum);
        }
    }

    /**
     * Marks the task done and closes its dialog.
     */
    public void finish() {
        // Set before the close is scheduled, so TaskExecution does not call finish again.
        finished = true;
        Runnable r = onFinish;
        if (r != null) {
            // The close runs later on the event thread; finishing before attach closes nothing.
            SwingUtilities.invokeLater(r);
        }
    }

    boolean isFinished() {
        return finished;
    }

    String getTitle() {
        return title;
    }

    /**
     * Connects the task to a display and brings the display up to date.
     */
    void attach(ProgressListener l, Runnable finishAction) {
        listener = l;
        onFinish = finishAction;
        l.setTitle(title);
        l.setMessage(message);
        l.setIndeterminate(indeterminate);
        // Maximum goes before progress so the bar does not clamp the progress to an older maximum.
        l.setMaximum(maximum);
        l.setProgress(progress);
    }
}
