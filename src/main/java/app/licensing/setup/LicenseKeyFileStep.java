package app.licensing.setup;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import app.license.ServerInfoUtil;
import app.settings.ComponentSettings;
import app.galnovio.ValidatingRepositoryPanel;
import app.update.InstallerContext2;
import app.warning.WarningView;
import app.widgets.ComponentFactory;

/**
 * Panel which prompts the user to enter the path of a "floatinglicense.keys" file.
 */
public class LicenseKeyFileStep extends ValidatingRepositoryPanel {
    /**
     * Constructor.
     * 
     * @param settings - the settings for a floating license server.
     */
    public LicenseKeyFileStep(ComponentSettings settings, String title) {
        super(settings, title);
    }

    /**
     * Return a listener whose callback provides validation for the license key user input.
     * 
     * @return The license key validator
     */
    protected PathChangeListener createPathListener() {
        return new ValidatorAdapter(this);
    }

    /**
     * Validate the input; on a warning, ask the user whether to continue without a key.
     */
    public boolean validateInput(String[] messages) {
        char result = checkResult(messages);
        if (result == '\u0001')
            return true;
        else if (result != '\u0002')
            return false;
        else {
            StringBuffer messageBuff = new StringBuffer();
            messageBuff
                    .append(messages[1])
                    .append("\n\nThe Floating License Server will not work without a valid license key. ")
                    .append("\nDo you want to continue without entering the license key path?");
            if (ComponentFactory.confirm(messageBuff.toString(), messages[0],
                    getComponent())) {
                // clear the path field
                getPathField().setPath((String)null);
                return true;
            } else {
                messages[0] = null;
                messages[1] = null;
                return false;
            }
        }
    }

    /**
     * Check the entered key path. Title and message are written to the given array.
     * 
     * @return 1 if valid, 2 on a warning, 3 if blocked
     */
    protected char checkResult(String[] result) {
        String resultTitle = null;
        String resultMessage = null;
        try {
            // Look for a key file which has already been imported. The server will not
            // work without a valid key
            boolean keyImportExists = false;
            File defaultKeyFile = new File(
                    new File(InstallerContext2.getInstance().getInstallDirectory(), "bin"),
                    "floatinglicense.keys");
            keyImportExists = defaultKeyFile.exists();
            String keyPath = getPathField().getPath();
            boolean fileDifferent = keyPath != null && keyPath.length() != 0;
            if (fileDifferent) {
                try {
                    fileDifferent = !(new File(keyPath).getCanonicalPath().equals(defaultKeyFile
                            .getCanonicalPath()));
                } catch (Exception e) {
                } // assumed to be different if exception caught
            }

            if (fileDifferent && keyImportExists && !ServerInfoUtil.hasNoExportedKeys(defaultKeyFile)) {
                // abort if keys were exported to clients
                resultTitle = "Import Key (Blocked)";
                resultMessage = "The existing license has a key(s) exported to client. \n"
                        + "Please import the key(s) back to the server first.";
                return '\u0003';
            } else if (!keyImportExists && !fileDifferent) {
                // path is not set
                resultTitle = "Invalid Path";
                resultMessage = "Please enter the path of License Key";
                return '\u0002';
            }

            String filePath = getPathField().getPath();
            File keyFile = new File(filePath);
            if (!fileDifferent)
                return '\u0001';
            else {
                if (!keyFile.exists()) {
                    resultTitle = "Invalid Path";
                    resultMessage = "License Key not found: \"" + filePath + "\"";
                    return '\u0002';
                }
                if (keyFile.isDirectory()) {
                    resultTitle = "Invalid Path";
                    resultMessage = "License Key cannot be a directory: \"" + filePath + "\"";
                    return '\u0002';
                }
                if (keyFile.getName().equals("floatinglicense.keys"))
                    return '\u0001';
                else {
                    resultTitle = "Invalid License Key";
                    resultMessage = "License Key should be named \"floatinglicense.keys\"";
                    return '\u0002';
                }
            }
        } finally {
            result[0] = resultTitle;
            result[1] = resultMessage;
        }
    }

    protected FileFilter createFileFilter() {
        return new LicenseKeyFileFilter(this, null);
    }

    static void delegatePathSelected(LicenseKeyFileStep step, FilePathPanel path, WarningView statusPanel) {
        step.updateWarning(path, statusPanel);
    }
}
