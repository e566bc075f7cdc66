package app.files;

import java.util.ArrayList;
import java.util.List;

/**
 * A task that reports its progress to listeners. Subclasses do their work in execute(); those that
 * can be stopped override canCancel(), cancel() and isCancelled().
 * <p>
 * The text line shown under the title is the detail while one is set, else the message.
 * Progress and maximum are reported relative to the minimum.
 */
public abstract class ProgressReporter implements ProgressListener {

    public static final int PROGRESS_DETERMINATE = 0;
    public static final int PROGRESS_INDETERMINATE = 1;

    /** Only TIME_NONE (no time estimate) is shown. */
    public static final int TIME_NONE = 0;

    /**
     * Guarded by its own lock. Reports go to a copy from getListeners(), so listeners are called
     * outside the lock and may add or remove listeners meanwhile.
     */
    private final List listeners = new ArrayList();

    /**
     * Volatile so that values set on the working thread are seen by setListener and the getters on
     * other threads.
     */
    private volatile String title;
    private volatile String message;
    private volatile String detail;
    private volatile int minimum;
    private volatile int maximum;
    private volatile int progress;
    private volatile int step;
    private volatile boolean indeterminate;
    private volatile int timeMode = TIME_NONE;
    private volatile boolean cancelled;

    /**
     * Does the work, reporting progress as it goes.
     */
    public abstract void execute();

    /**
     * Asks the task to stop; false when it cannot be cancelled.
     */
    public boolean cancel() {
        // Tasks that do not override canCancel() ignore the request and stay uncancelled.
        if (!canCancel()) {
            return false;
        }
        cancelled = true;
        return true;
    }

    protected boolean canCancel() {
        return false;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Adds a listener and brings it up to date at once. Every listener set gets each report.
     */
    public void setListener(ProgressListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            // A listener that is already set gets no second catch-up.
            if (listeners.contains(listener)) {
                return;
            }
            listeners.add(listener);
        }
        // The catch-up runs outside the lock and sends the current values.
        listener.setTitle(title);
        listener.setMessage(getShownText());
        listener.setIndeterminate(indeterminate);
        // Relative to the minimum: minimum 10, maximum 110 and progress 35 are sent as maximum 100
        // and progress 25.
        listener.setMaximum(maximum - minimum);
        listener.setProgress(progress - minimum);
        listener.setStep(step);
    }

    public void removeListener(ProgressListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void setTitle(String title) {
        this.title = title;
        ProgressListener[] ls = getListeners();
        for (int i = 0; i < ls.length; i++) {
            ls[i].setTitle(title);
        }
    }

    public void setMessage(String message) {
        this.message = message;
        fireText();
    }

    /**
     * Sets a second line, such as the file being worked on; null shows the message again.
     */
    public void setDetail(String detail) {
        this.detail = detail;
        fireText();
    }

    public void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
        ProgressListener[] ls = getListeners();
        for (int i = 0; i < ls.length; i++) {
            ls[i].setIndeterminate(indeterminate);
        }
    }

    public void setProgressMode(int mode) {
        // Any mode other than PROGRESS_INDETERMINATE counts as determinate.
        setIndeterminate(mode == PROGRESS_INDETERMINATE);
    }

    public void setTimeMode(int mode) {
        this.timeMode = mode;
    }

    public void setMinimum(int minimum) {
        this.minimum = minimum;
        // A new minimum shifts both reported values, so maximum and progress are sent again.
        fireRange();
    }

    public void setMaximum(int maximum) {
        this.maximum = maximum;
        fireRange();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        ProgressListener[] ls = getListeners();
        for (int i = 0; i < ls.length; i++) {
            // Sent relative to the minimum, like the catch-up in setListener.
            ls[i].setProgress(progress - minimum);
        }
    }

    /**
     * Adds the amount to the progress.
     */
    public void advance(int amount) {
        // A negative amount moves the progress back.
        setProgress(progress + amount);
    }

    public void setStep(int step) {
        this.step = step;
        ProgressListener[] ls = getListeners();
        for (int i = 0; i < ls.length; i++) {
            ls[i].setStep(step);
        }
    }

    public int getProgress() {
        return progress;
    }

    public int getMaximum() {
        return maximum;
    }

    public int getRemaining() {
        // Raw values, not relative to the minimum. The result is negative once the progress passes
        // the maximum.
        return maximum - progress;
    }

    /**
     * The title, or the message when there is no title.
     */
    public String getDescription() {
        return title != null ? title : message;
    }

    private String getShownText() {
        // Read once, so a detail cleared by another thread between the test and the return cannot
        // yield null in place of the message.
        String d = detail;
        return d != null ? d : message;
    }

    private void fireText() {
        String text = getShownText();
        ProgressListener[] ls = getListeners();
        for (int i = 0; i < ls.length; i++) {
            ls[i].setMessage(text);
        }
    }

    private void fireRange() {
        ProgressListener[] ls = getListeners();
        for (int i = 0; i < ls.length; i++) {
            ls[i].setMaximum(maximum - minimum);
            ls[i].setProgress(progress - minimum);
        }
    }

    private ProgressListener[] getListeners() {
        synchronized (listeners) {
            // A copy, so callers can iterate it without holding the lock.
            return (ProgressListener[]) listeners.toArray(new ProgressListener[listeners.size()]);
        }
    }
}
