/*
 * Reads and writes the Teamwork Server start and stop ports in jetty/VPTeamwork_port.properties
 * under an installation directory. save keeps any other keys already in the file and overwrites
 * only the two ports. load falls back to the default for any port that is absent or unreadable.
 * StartServerMain and ShutdownServerMain both read the ports through load, so the server is
 * stopped on the same ports it was started with.
 */
package com.vp.platform.installer.teamwork;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import app.util.Log;

/**
 * This utility class stores and loads the Teamwork Server start and stop
 * ports in the jetty folder of the installation.
 */
public class PortPropertiesHandler {

    public static final String DEFAULT_START_PORT = "1999";
    public static final String DEFAULT_STOP_PORT = "8079";
    
    /**
     * Property keys are case-sensitive, so a file must use exactly these spellings for its values
     * to be read back.
     */
    private static final String START_PORT = "start_port";
    private static final String STOP_PORT = "Stop_port";
    
    public static void save(File installDir, String startPort, String stopPort)
    {
        File configDir = new File(installDir, "jetty");
        File portPropFile = new File(configDir, "VPTeamwork_port.properties");
        try
        {
            Properties properties = new Properties();
            // Existing contents are loaded first so the rewrite below keeps keys other than the
            // two ports; a failed read is only logged, and the file is then rewritten with just
            // the two ports.
            if (portPropFile.exists())
            {
                try
                {
                    InputStream is = new FileInputStream(portPropFile);
                    try
                    {
                        properties.load(is);
                    }
                    finally
                    {
                        is.close();
                    }
                }
                catch (Exception ignore)
                {
                    Log.info(ignore);
                }
            }
            
            properties.setProperty(START_PORT, startPort);
            properties.setProperty(STOP_PORT, stopPort);
            
            // A failed write, for example when the jetty folder does not exist, is logged and not
            // passed to the caller, so save gives no sign that it failed.
            try
            {
                OutputStream os = new FileOutputStream(portPropFile);
                try
                {
                    properties.store(os, null);
                }
                finally
                {
                    os.close();
                }
            }        
            catch (Exception ignore)
            {
                Log.info(ignore);
            }
        }
        catch (Exception ignore)
        {
            Log.info(ignore);
        }
    }
    
    public static PortData load(File installDir)
    {
        File configDir = new File(installDir, "jetty");
        File portPropFile = new File(configDir, "VPTeamwork_port.properties");
        
        try
        {
            Properties properties = new Properties();
            if (portPropFile.exists())
            {
                try
                {
                    InputStream is = new FileInputStream(portPropFile);
                    try
                    {
                        properties.load(is);
                    }
                    finally
                    {
                        is.close();
                    }
                }
                catch (Exception ignore)
                {
                    Log.info(ignore);
                }
            }
            // A missing file or a failed read leaves the properties empty, so each port falls back
            // on its own, e.g. a file holding only start_port=2000 yields start 2000 and stop
            // 8079.
            return new PortData(
                    properties.getProperty(START_PORT, DEFAULT_START_PORT), 
                    properties.getProperty(STOP_PORT, DEFAULT_STOP_PORT));
        }
        catch (Exception ignore)
        {
            Log.info(ignore);
        }
       return null;
    }

    /**
     * The start and stop ports returned by {@link #load(File)}.
     */
    public static class PortData {
        public final String startPort;
        public final String stopPort;

        /**
         * Package-private, so only code in this package creates instances; the values are kept as
         * strings and are not checked as port numbers.
         */
        PortData(String startPort, String stopPort) {
            this.startPort = startPort;
            this.stopPort = stopPort;
        }
    }
}
