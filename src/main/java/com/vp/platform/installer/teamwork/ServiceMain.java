/*
 * Service entry point: it turns on debug logging if a marker file exists, starts ServiceRunner
 * with the service arguments on a new thread, and registers a JVM shutdown hook that stops the
 * server.
 */
package com.vp.platform.installer.teamwork;

import java.io.File;

import app.util.Log;

/**
 * This class handles when Teamwork Server Service Starts and when the
 * service stop.
 *
 *
 */
public class ServiceMain {

    public static void main(String[] args) {
        String tmpDir = System.getProperty("java.io.tmpdir", ".");
        
        // An installer.debug file in the system temp directory, or in the working directory if the
        // property is unset, enables debug output to a separate log file.
        if (new File(tmpDir, "installer.debug").exists()) 
        {
            app.util.Log.setDebug(true);
            app.logging.LogFileSetup.init("teamwork_server_service", ".log");
        }
        
        // start service
        Log.info("Starting Teamwork Server Service...");
        try
        {
            new Thread(new ServiceRunner(args)).start();
        }
        catch (Exception e)
        {
            Log.warn("Starting Teamwork Server Service... failed");
            Log.info(e);
        }
        
        // stop service
        try {
            // The hook runs when the JVM exits, for example when the service is stopped, and sends
            // the stop command through ShutdownHookTask.
            Runtime.getRuntime().addShutdownHook(new Thread(new ShutdownHookTask()));
        } catch (Exception ignore) {
        }
    }
}
