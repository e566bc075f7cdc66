package app.files;

import app.util.Log;

/**
 * Reporter for work driven by other code without a window: title and message changes go to the
 * log.
 */
public class DefaultProgressReporter extends ProgressReporter {

    public void execute() {
    }

    public void setTitle(String title) {
        super.setTitle(title);
        // Null still clears the value in the base class but writes nothing to the log.
        if (title != null) {
            Log.info(title);
        }
    }

    public void setMessage(String message) {
        super.setMessage(message);
        if (message != null) {
            Log.info(message);
        }
    }
}
