/*
 * Wizard page showing a single checkbox, ticked by default; the page cannot be skipped. Proceeding
 * first deploys the installer configuration. If the box is ticked, it then looks up the platform's
 * server launcher under bin and runs it with the install directory as the working directory. A
 * missing launcher or a failed launch is only logged, so the result depends only on the base
 * class.
 */
package app.licensing.setup;

import java.awt.Component;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractButton;

import app.installer.ConfigurableInstaller;
import app.ui.StyledCheckBox;
import app.update.InstallerContext2;
import app.util.Log;
import app.util.Platform;
import app.wizard.WizardPage;

public class StartServerPage
        extends WizardPage {
    private final Component component;
    private final AbstractButton checkBox;

    public StartServerPage() {
        this.checkBox = new StyledCheckBox("Start Floating License Server now");
        this.checkBox.setOpaque(false);
        this.checkBox.setSelected(true);
        this.component = this.checkBox;
    }

    public Component getComponent() {
        return this.component;
    }

    public String getTitle() {
        return "Start Floating License Server";
    }

    public String getDescription() {
        return "Start Floating License Server after configured the setting.";
    }

    public boolean isSkippable() {
        return false;
    }

    public void onEnter() {
        super.onEnter();
    }

    /**
     * Deploy runs on every attempt to proceed, whether or not the server is started.
     */
    public boolean canProceed() {
        ((ConfigurableInstaller) InstallerContext2.getInstance().getProduct()).deploy();

        if (this.checkBox.isSelected()) {
            String executable = findExecutable();
            // The launch uses the launcher's relative path resolved under the install directory.
            if ((executable != null) && (new File(executable).exists())) {
                try {
                    Platform.execute(new String[]{new File(InstallerContext2.getInstance().getInstallDirectory(),
                            executable).getAbsolutePath()}, null, InstallerContext2.getInstance().getInstallDirectory());
                } catch (IOException ex) {
                    Log.error(ex);
                }
            } else {
                Log.error("Executable File not found: " + executable);
            }
        }
        return super.canProceed();
    }

    /**
     * Picks the launcher path for Windows or Linux, or else the stub inside a macOS application
     * bundle. It returns that relative path only when a file exists there, and null otherwise.
     */
    private String findExecutable() {
        String path;
        if (Platform.isWindows()) {
            path = "bin" + File.separator + "StartFloatingLicenseServer.exe";
        } else if (Platform.isLinux()) {
            path = "bin" + File.separator + "StartFloatingLicenseServer";
        } else {
            path = "bin" + File.separator + "StartFloatingLicenseServer" + ".app" + File.separator + "Contents" + File.separator
                    + "MacOS" + File.separator + "JavaApplicationStub";
        }

        if ((path != null) && (new File(path).exists())) {
            return path;
        }
        return null;
    }
}
