/*
 * Wizard page that holds a progress panel in a vertical box and, on entry, runs a new
 * EnvironmentChecker in it. Back is never allowed and help is off. Cancelling asks for
 * confirmation and hands the actual cancel to CancelTask on a separate thread. Package-level
 * static accessors give the helper classes the progress panel, the panel and the navigator. The
 * detector class launched in child processes is loaded through loadClass and cached in a static
 * field.
 */
package app.envcheck;

import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import app.update.InstallerContext2;
import app.ui.ProgressPanel;
import app.wizard.WizardPage;
import app.navigation.Navigator;
import app.dialog.Dialogs;

/**
 * System Environment Checking Panel.
 */
public class EnvironmentCheckStep
        extends WizardPage {
    private final JComponent panel;
    private final ProgressPanel progress;
    /**
     * Private flags that only the constructor sets; isDone, isCancelable, isNavigable and
     * requestCancel read them.
     */
    private boolean done;
    private boolean cancelable;
    private boolean navigable;

    public EnvironmentCheckStep() {
        super();

        final JPanel panel = new JPanel();
        panel.setOpaque(false);
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        final ProgressPanel progress = new ProgressPanel();
        panel.add(progress.getComponent());
        this.progress = progress;

        this.panel = panel;
        this.done = false;
        this.cancelable = true;
        this.navigable = true;
    }

    /**
     * @see WizardPage#getComponent()
     */
    public Component getComponent() {
        return panel;
    }

    /**
     * @see WizardPage#getTitle()
     */
    public String getTitle() {
        return "Checking System Environment";
    }

    /**
     * @see WizardPage#getDescription()
     */
    public String getDescription() {
        return "Checking system environment.";
    }

    /**
     * @see WizardPage#isHelpAvailable()
     */
    public boolean isHelpAvailable() {
        return false;
    }

    /**
     * @see WizardPage#isNavigable()
     */
    public boolean isNavigable() {
        return navigable;
    }

    /**
     * Run checker
     */
    public void onEnter() {
        // Each entry builds a fresh checker tied to this step, and that checker moves the wizard
        // on by itself when it ends.
        progress.runTask(new EnvironmentChecker(this), false);
    }

    /**
     * @see WizardPage#onLeave()
     */
    public void onLeave() {
        panel.removeAll();
    }

    /**
     * @see WizardPage#isDone()
     */
    public boolean isDone() {
        return done;
    }

    /**
     * @see WizardPage#isBackAllowed()
     */
    public boolean isBackAllowed() {
        return false;
    }

    /**
     * @see WizardPage#isCancelable()
     */
    public boolean isCancelable() {
        return cancelable;
    }

    /**
     * @see WizardPage#requestCancel()
     */
    @Override
    public boolean requestCancel() {
        // Always returns false, so the caller never cancels the wizard directly. A confirmed
        // cancel instead runs CancelTask on its own thread, so the cancel is processed off the
        // calling thread.
        if (cancelable) {
            int option = Dialogs
                    .confirm(
                            SwingUtilities.getRoot(getComponent()),
                            "Stop the system environment checking may make the program running not normally. \nAre you sure you want to cancel the checking?",
                            InstallerContext2.getInstance().getProduct()
                                    .getName(), JOptionPane.YES_NO_OPTION,
                            JOptionPane.WARNING_MESSAGE);
            if (option == JOptionPane.YES_OPTION) {
                new Thread(new CancelTask(this)).start();
            }
        } else if (done) {
            Dialogs.showMessage(SwingUtilities.getRoot(getComponent()),
                    "Please click \"Next\" to finish checking.",
                    InstallerContext2.getInstance().getProduct().getName(),
                    JOptionPane.INFORMATION_MESSAGE);
        }
        return false;
    }

    /**
     * Package-level bridges used by CancelTask and EnvironmentChecker; getNavigator and
     * getWizardController return the same navigator.
     */
    static ProgressPanel getProgress(EnvironmentCheckStep instance) {
        return instance.progress;
    }

    static Navigator getNavigator(EnvironmentCheckStep instance) {
        return instance.getNavigator();
    }

    static JComponent getPanel(EnvironmentCheckStep instance) {
        return instance.panel;
    }

    static Navigator getWizardController(EnvironmentCheckStep instance) {
        return instance.getNavigator();
    }

    /**
     * Loads the given class, rethrowing a missing class as
     * NoClassDefFoundError.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // initCause keeps the ClassNotFoundException as the cause; the cast is needed because
            // initCause returns Throwable.
            throw (NoClassDefFoundError) new NoClassDefFoundError()
                    .initCause(e);
        }
    }

    /**
     * Cached detector class, filled by runFontDetector on its first call and reused for every
     * later child process.
     */
    static Class detectorClass;
}
