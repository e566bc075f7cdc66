/*
 * Shutdown-hook body that logs the shutdown and runs ShutdownServerMain with null arguments.
 */
package com.vp.platform.installer.teamwork;

import app.util.Log;

final class ShutdownHookTask implements Runnable {
    public void run() {
        Log.info("Service Shuting down...");
        ShutdownServerMain.main(null);
    }
}
