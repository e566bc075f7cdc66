/*
 * Wizard page that stops a running floating license server before setup continues. On entry it
 * looks for a platform-specific shutdown program under "bin"; if there is none, it rewrites its
 * message, title and description, reports itself not done and leaves the wizard with only an exit.
 * If the program exists, it reads a port from a server info file and probes the loopback address;
 * when nothing is listening it hands a DeferredRunner to the event thread. Proceeding launches the
 * shutdown program from the install directory. The getters return mutable fields, so they reflect
 * the installation only after onEnter has run.
 */
package app.licensing.setup;

import java.awt.Component;
import java.io.File;
import java.io.IOException;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import app.license.PortChecker;
import app.license.ServerInfoUtil;
import app.navigation.Navigator;
import app.update.InstallerContext2;
import app.util.Log;
import app.util.Platform;
import app.widgets.ComponentFactory;
import app.wizard.WizardPage;

/**
 * Wizard page for shutting down a running floating license server. On finish it launches the
 * platform-specific shutdown utility.
 */
public class FloatingServerShutdownPage extends WizardPage {
    /**
     * The message panel
     */
    private final JTextArea messageArea;
    private final Component messagePanel;
    /**
     * Returned by isDone; it starts true and is cleared only when no shutdown program is found.
     */
    private boolean continueAllowed;
    private String title;
    private String description;

    /**
     * Constructor.
     */
    public FloatingServerShutdownPage() {
        messageArea = ComponentFactory.createTextArea();
        messageArea.setText("It is detected that Floating License Server is running. "
                + "To shutdown the Floating License Server and continue configuring the setting, please click \"Next\". "
                + "Or click \"Cancel\" if you do not want to shutdown the Floating License Server now.");
        messagePanel = messageArea;

        // Defaults shown while a server is assumed to be running; onEnter replaces them when
        // nothing is installed.
        title = "Shutdown Floating License Server";
        description = "Shutdown Floating License Server before configuring the setting.";
        continueAllowed = true;
    }

    public Component getComponent() {
        return messagePanel;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Do not allow going back.
     */
    public boolean isBackAllowed() {
        return false;
    }

    /**
     * Check that a shutdown utility is installed and whether the server is reachable.
     */
    public void onEnter() {
        super.onEnter();

        // Find the installed server
        final String script = findShutdownScript();
        if (script == null) {
            messageArea.setText("No Floating License Server is installed on current directory, program will exit.");
            continueAllowed = false;
            title = "No Floating License Server";
            description = "No Floating License Server is installed on current directory.";
            try {
                // Any failure while resolving the install directory leaves the description without
                // the path suffix.
                description += (" (\"" + InstallerContext2.getInstance().getInstallDirectory().getCanonicalPath() + "\")");
            } catch (Exception e) {}
            // Navigation is disabled before exit is enabled, so exit is the only way out of this
            // page.
            getWizard().disableNavigation();
            getWizard().enableExit();
        } else {
            // Check if a server is actually running now
            boolean isRunning = false;
            if ((new File("bin", ".vpFloatingLicenseServerInfo")).exists()) {
                String port = ServerInfoUtil.readServerInfo(new File("bin", ".vpFloatingLicenseServerInfo"));
                // A missing port counts as no server running, as does the info file being absent.
                isRunning = (port == null ? false : PortChecker.isListening("127.0.0.1", port, SwingUtilities
                        .getRoot(getComponent())));
            }
            // Not running: continue later on the event thread
            if (!isRunning)
                SwingUtilities.invokeLater(new DeferredRunner(this));
        }
    }

    /**
     * Launch the shutdown utility.
     */
    public boolean canProceed() {
        String script = findShutdownScript();
        try {
            // The relative program path is resolved against the install directory and run with
            // that directory as its working directory.
            Platform.execute(new String[] { new File(InstallerContext2.getInstance().getInstallDirectory(),
                    script).getAbsolutePath() }, null, InstallerContext2.getInstance()
                    .getInstallDirectory());
        } catch (IOException e) {
            // A launch failure is only logged; the page still proceeds through the superclass.
            Log.error(e);
        }

        return super.canProceed();
    }

    /**
     * Find the path of the floating server shutdown script. This is platform-specific.
     * 
     * @return The shutdown script
     */
    private String findShutdownScript() {
        String shutdownScript;

        // Windows uses the .exe and Linux the bare binary; any other platform gets the launcher
        // stub inside an app bundle.
        if (Platform.isWindows()) {
            shutdownScript = "bin"
                    + File.separator
                    + "ShutdownFloatingLicenseServer.exe";
        } else if (Platform.isLinux()) {
            shutdownScript = "bin"
                    + File.separator
                    + "ShutdownFloatingLicenseServer";
        } else {
            shutdownScript = "bin"
                    + File.separator
                    + "ShutdownFloatingLicenseServer"
                    + ".app"
                    + File.separator
                    + "Contents"
                    + File.separator
                    + "MacOS"
                    + File.separator
                    + "JavaApplicationStub";
        }

        // Each branch assigns a value, so only the existence test decides the result; it is
        // checked relative to the current working directory.
        if (shutdownScript == null || !new File(shutdownScript).exists()) {
            return null;
        } else {
            return shutdownScript;
        }
    }

    public boolean isDone() {
        return continueAllowed;
    }

    /**
     * Static package-level accessor that hands the page's navigator to helper classes.
     */
    static Navigator navigatorOf(FloatingServerShutdownPage page) {
        return page.getNavigator();
    }
}
