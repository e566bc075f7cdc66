/*
 * Validates the key path each time it changes. An empty or null path, a path that does not exist,
 * or a directory each set an Invalid Path warning tied to the panel's field and make the warning
 * visible. An existing file hides the warning.
 */
package app.licensing.setup;

import java.io.File;

import app.warning.WarningView;

public class KeyPathValidator
        implements PathChangeListener {
    public void onPathChanged(FilePathPanel panel, WarningView warning) {
        String path = panel.getPath();
        String title = null;
        String message = null;
        if ((path != null) && (path.length() != 0)) {
            File start = new File(path);
            if (!start.exists()) {
                title = "Invalid Path";
                message = "License Key not found: \"" + path + "\"";
            } else if (start.isDirectory()) {
                title = "Invalid Path";
                message = "License Key cannot be a directory: \"" + path + "\"";
            }
        } else {
            title = "Invalid Path";
            message = "Please enter the path of License Key";
        }

        // A non-null title marks a failed check.
        if (title != null) {
            warning.setWarning(title, message, panel.getField());
            warning.getComponent().setVisible(true);
        } else {
            warning.getComponent().setVisible(false);
        }
    }
}
