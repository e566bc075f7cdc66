/*
 * Starts the Teamwork Server as a separate Jetty process, unless the server is already answering.
 * The java executable is the bundled JRE when present, otherwise java from the PATH. Ports come
 * from PortPropertiesHandler, and heap flags come from bin/start.properties or built-in defaults.
 * start.jar runs with etc/jetty.xml in the installation's jetty folder, the same setup
 * ShutdownServerMain relies on to stop it.
 */
package com.vp.platform.installer.teamwork;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import app.license.ServerInfoUtil;
import app.util.Log;
import app.process.LaunchCommand;
import app.process.ProcessManager;

public class StartServerMain {
    public static final String PATH_TEAMWORK_SERVICE = "vpteamwork";
    /**
     * Built from the service path, this gives "/vpteamwork/VPTeamworkServer".
     */
    public static final String PATH_TEAMWORK_SERVICE_CONTROLLER = "/" + PATH_TEAMWORK_SERVICE + "/VPTeamworkServer";
    
    public static void main(String[] args) {
        if (checkServerStarted())
        {
            // The message is printed on the log stream and logged as an error, then the method
            // returns without launching anything.
            String message = "Teamwork Server has been started already. Please shutdown it first if you would like to restart Teamwork Server.";
            Log.getStream().println(message);
            Log.error(message);
            return;
        }
        
        // The installation is the parent of the working directory, so this must run from a folder
        // directly inside the installation, such as bin.
        File installDir = new File("..");
        File jreBinDir = new File(installDir + File.separator + "jre" + File.separator + "bin");
        
        String java = "java";
        if (jreBinDir.exists())
        {
            java = jreBinDir.getAbsolutePath() + File.separator + "java";
        }

        // jvm setting
        Properties jvmOptions = new Properties();
        try
        {
            File startPropertiesFile = new File(installDir, "bin" + File.separator + "start.properties");  
            if (startPropertiesFile.exists()) {                
                InputStream propertiesIn = new FileInputStream(startPropertiesFile);
                try{
                    jvmOptions.load(propertiesIn);
                } finally {
                    propertiesIn.close();
                }
            }
        } catch (Throwable t) {
            Log.info(t);
        }
        
        // listening port
        PortPropertiesHandler.PortData portData = PortPropertiesHandler.load(installDir);
            
        // create launch command
        java.util.Collection c = new java.util.ArrayList();
        c.add(java);
        c.add("-Djetty.port="+portData.startPort);
        c.add("-DSTOP.PORT="+portData.stopPort);
        c.add("-DSTOP.KEY=VPTeamwork");
        // jvm setting
        if(jvmOptions.getProperty("Xmx") != null) {            
            c.add(jvmOptions.getProperty("Xmx"));
        } else {
            c.add("-Xmx512m");
        }
        if(jvmOptions.getProperty("Xms") != null) {            
            c.add(jvmOptions.getProperty("Xms"));
        } else {
            c.add("-Xms64m");
        }
        c.add("-jar");
        c.add("start.jar");
        // Resolved against the jetty working directory set below.
        c.add("etc/jetty.xml");
        
        String[] command = new String[c.size()];
        c.toArray(command);
        LaunchCommand cmd = ProcessManager.getInstance().createCommand();
        cmd.setCommand(command);
        cmd.setWorkingDirectory(new File(installDir, "jetty").getAbsolutePath());
        cmd.addListener(new StartLogListener());
        cmd.execute(false);
    }
    
    /**
     * Returns false when the .vpTeamworkServerInfo file in the working directory is missing or
     * records no port. Otherwise it returns whether ServerInfoUtil finds a server running on that
     * port at 127.0.0.1.
     */
    private static boolean checkServerStarted()
    {
        File infoFile = new File(".vpTeamworkServerInfo");
        if (!infoFile.exists()) return false;
        
        String listenerPort = ServerInfoUtil.readServerInfo(infoFile);
        return listenerPort != null && ServerInfoUtil.isServerRunning("127.0.0.1", listenerPort, null);
    }
    
    
}
