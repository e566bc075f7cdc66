/*
 * Stops the running Teamwork Jetty server by running start.jar --stop in the installation's jetty
 * folder. It uses the bundled JRE when one exists, otherwise java from the PATH. It passes the
 * same ports and stop key that StartServerMain uses.
 */
package com.vp.platform.installer.teamwork;

import java.io.File;

import app.process.LaunchCommand;
import app.process.ProcessManager;

public class ShutdownServerMain {    
    public static void main(String[] args) {
        // The installation is taken as the parent of the working directory, so this must run from
        // a folder directly inside the installation.
        File installDir = new File("..");
        File jreBinDir = new File(installDir + File.separator + "jre" + File.separator + "bin");
        
        String java = "java";
        if (jreBinDir.exists())
        {
            java = jreBinDir.getAbsolutePath() + File.separator + "java";
        }
        
        // listening port
        PortPropertiesHandler.PortData portData = PortPropertiesHandler.load(installDir);
                
        // create launch command
        java.util.Collection c = new java.util.ArrayList();
        c.add(java);
        c.add("-Djetty.port="+portData.startPort);
        c.add("-DSTOP.PORT="+portData.stopPort);
        // The stop key and stop port must match those the server was started with, or Jetty
        // ignores the stop request.
        c.add("-DSTOP.KEY=VPTeamwork");
        c.add("-jar");
        c.add("start.jar");
        c.add("--stop");
        String[] command = new String[c.size()];
        c.toArray(command);
        LaunchCommand cmd = ProcessManager.getInstance().createCommand();
        cmd.setCommand(command);
        cmd.setWorkingDirectory(new File(installDir, "jetty").getAbsolutePath());
        cmd.addListener(new ServiceLogListener());
        cmd.execute(false);
    }
}
