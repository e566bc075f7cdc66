package com.vp.platform.installer.teamwork;

import app.util.Log;
import app.process.ProcessListener;

/**
 * An implementation of the ProcessListener interface that dumps all process
 * output to the log.
 */
final class StartLogListener implements ProcessListener {
    /**
     * Standard output lines are logged at info level.
     */
    public void onOutput(final String line) {
        Log.info(line);
    }

    /**
     * Error stream lines are logged at error level.
     */
    public void onError(final String line) {
        Log.error(line);
    }
}
