package com.vp.platform.installer.teamwork;

import shared.logging.Log;

final class ShutdownHookTask implements Runnable {
    public void run() {
        Log.log("Service Shuting down...");
        // Passing null is fine here because ShutdownServerMain.main never reads args.
        ShutdownServerMain.main(null);
    }
}
