package com.vp.platform.installer.teamwork;

import java.io.File;

import shared.logging.Log;

/**
 * This class handles when Teamwork Server Service Starts and when the
 * service stop.
 *
 *
 */
public class ServiceMain {

    public static void main(String[] args) {
        String tmpDir = System.getProperty("java.io.tmpdir", ".");
        
        // Debug logging is switched on only when an "installer.debug" marker file exists in the
        // temp directory.
        if (new File(tmpDir, "installer.debug").exists()) 
        {
            shared.logging.Log.setDebug(true);
            shared.logfile.LogFileSetup.start("teamwork_server_service", ".log");
        }
        
        // start service
        Log.log("Starting Teamwork Server Service...");
        try
        {
            // The server runs on its own thread, so main returns while the service keeps running.
            new Thread(new ServiceRunner(args)).start();
        }
        catch (Exception e)
        {
            Log.warn("Starting Teamwork Server Service... failed");
            Log.log(e);
        }
        
        // stop service
        try {
            // On JVM shutdown the hook runs the stop command so the server does not outlive the
            // service.
            Runtime.getRuntime().addShutdownHook(new Thread(new ShutdownHookTask()));
        } catch (Exception ignore) {
        }
    }
}
