package app.ui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import app.files.ProgressReporter;

/**
 * Shows a task's title, progress bar and message, with a cancel button. runTask attaches the panel
 * to a ProgressReporter through a UiProgressListener and runs it.
 */
public class ProgressPanel {

    private final JPanel panel;
    private final JLabel titleLabel;
    private final JLabel messageLabel;
    private final JProgressBar progressBar;
    private final JButton cancelButton;

    /**
     * The task being run; guarded by this and cleared by finished when that task ends.
     */
    private ProgressReporter task;
    /**
     * Set by the first runTask and never reset, so it stays true after the task ends.
     */
    private boolean started;
    private int step;

    /**
     * A panel with its own cancel button, which cancels the running task.
     */
    public ProgressPanel() {
        // The other constructor places the button; this one then makes it cancel the running task.
        this(Component.LEFT_ALIGNMENT, null, null, null, new JButton("Cancel"));
        cancelButton.addActionListener(new PanelCancelAction(this));
    }

    /**
     * A row with an icon on the left; the caller handles the given cancel button.
     */
    public ProgressPanel(float alignment, String status, String title, JLabel icon, JButton cancel) {
        titleLabel = new JLabel();
        messageLabel = new JLabel();
        progressBar = new JProgressBar();
        cancelButton = cancel;

        JPanel barRow = new JPanel(new BorderLayout(5, 0));
        barRow.setOpaque(false);
        barRow.add(progressBar, BorderLayout.CENTER);
        if (cancel != null) {
            barRow.add(cancel, BorderLayout.EAST);
        }

        JPanel center = new JPanel();
        center.setOpaque(false);
        center.setLayout(new BoxLayout(center, BoxLayout.Y_AXIS));
        titleLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        barRow.setAlignmentX(Component.LEFT_ALIGNMENT);
        messageLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        center.add(titleLabel);
        center.add(barRow);
        center.add(messageLabel);

        panel = new JPanel(new BorderLayout(5, 0));
        panel.setOpaque(false);
        // alignment applies to the outer panel, for a BoxLayout parent; the inner rows always
        // align left.
        panel.setAlignmentX(alignment);
        if (icon != null) {
            panel.add(icon, BorderLayout.WEST);
        }
        panel.add(center, BorderLayout.CENTER);
        panel.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));

        // A null or empty title or status shows as a blank line.
        setTitle(title);
        setMessage(status);
    }

    public JComponent getComponent() {
        return panel;
    }

    public JProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * Has no effect on a panel built without a cancel button.
     */
    public void setCancelable(boolean cancelable) {
        if (cancelButton != null) {
            cancelButton.setVisible(cancelable);
        }
    }

    public void setIndeterminate(boolean indeterminate) {
        progressBar.setIndeterminate(indeterminate);
    }

    public void setTitle(String title) {
        titleLabel.setText(textOf(title));
    }

    public void setMessage(String message) {
        messageLabel.setText(textOf(message));
    }

    public void setProgress(int progress) {
        progressBar.setValue(progress);
    }

    public void setMaximum(int maximum) {
        progressBar.setMaximum(maximum);
    }

    /**
     * Records the task's current stage; reporters reset it to 0 when a new stage starts.
     */
    public void setStep(int step) {
        this.step = step;
    }

    /**
     * Runs the task, showing its progress here. With wait the task runs on the calling thread and
     * this returns when it ends; otherwise it runs on a new thread.
     */
    public void runTask(ProgressReporter task, boolean wait) {
        // The task is recorded under the lock before it starts, so cancel on another thread finds
        // it.
        synchronized (this) {
            this.task = task;
            started = true;
        }
        UiProgressListener listener = new UiProgressListener(this);
        // The listener is attached before execute runs, so the first reports reach the panel.
        task.setListener(listener);
        Runnable run = new ReporterRun(this, task, listener);
        if (wait) {
            run.run();
        } else {
            new Thread(run, "progress-task").start();
        }
    }

    /**
     * Cancels the running task. True when it was cancelled or when no task is running.
     */
    public boolean cancel() {
        ProgressReporter running;
        synchronized (this) {
            // Read under the lock, but cancelled outside it, so finished is not blocked by a slow
            // cancel.
            running = task;
        }
        // After ReporterRun has detached the task, cancel returns true without touching it.
        if (running == null) {
            return true;
        }
        return running.cancel();
    }

    /**
     * Stops the bar's animation and disables the cancel button; the task is not touched.
     */
    public void stop() {
        progressBar.setIndeterminate(false);
        if (cancelButton != null) {
            cancelButton.setEnabled(false);
        }
    }

    public synchronized boolean isStarted() {
        return started;
    }

    static void finished(ProgressPanel panel, ProgressReporter task) {
        synchronized (panel) {
            // Clears the task only if it is still the one that ended, so the task of a later
            // runTask is kept.
            if (panel.task == task) {
                panel.task = null;
            }
        }
    }

    private static String textOf(String text) {
        // A blank keeps the label's height while it has no text.
        return (text == null || text.length() == 0) ? " " : text;
    }
}
