/*
 * Last wizard page, which applies the configuration off the event thread. onEnter starts a
 * FinishTask that calls runFinish. runFinish calls the product's finish() and posts a FinishedTask
 * to the event queue. That task calls finished(), which marks the page done, shows the outcome and
 * refreshes the wizard buttons. Back and cancel are refused throughout.
 */
package app.finish;

import java.awt.Component;
import java.awt.EventQueue;

import javax.swing.JLabel;

import app.update.InstallerContext2;
import app.util.Log;
import app.wizard.WizardPage;

/**
 * Last page: runs the setup's finish() and then lets the wizard close.
 */
public class FinishPage extends WizardPage {
    private final JLabel label;
    private boolean done;
    private boolean started;

    public FinishPage() {
        label = new JLabel("Applying the changes...");
    }

    public Component getComponent() {
        return label;
    }

    public String getTitle() {
        return "Finish";
    }

    public String getDescription() {
        return "Apply the configuration.";
    }

    public boolean isDone() {
        return done;
    }

    public boolean isBackAllowed() {
        return false;
    }

    public boolean isCancelable() {
        return false;
    }

    /**
     * finish() runs once, off the event thread.
     */
    public void onEnter() {
        // The started flag stops a second entry to the page from running finish() again.
        if (!started) {
            started = true;
            new Thread(new FinishTask(this)).start();
        }
    }

    void runFinish() {
        boolean ok = false;
        try {
            InstallerContext2.getInstance().getProduct().finish();
            ok = true;
        } catch (RuntimeException e) {
            Log.error(e);
        }
        // Hands the result back to the event thread, because finished() changes Swing components.
        EventQueue.invokeLater(new FinishedTask(this, ok));
    }

    void finished(boolean ok) {
        done = true;
        label.setText(ok ? "The configuration is completed. Click \"Finish\" to exit."
                : "The configuration failed; see the log file. Click \"Finish\" to exit.");
        if (getWizard() != null) {
            getWizard().updateButtons();
        }
    }
}
