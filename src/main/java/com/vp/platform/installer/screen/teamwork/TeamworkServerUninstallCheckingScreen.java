package com.vp.platform.installer.screen.teamwork;

import com.install4j.api.screens.AbstractUninstallerScreen;

import java.io.File;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import app.license.ServerInfoUtil;
import app.dialog.Dialogs;

public class TeamworkServerUninstallCheckingScreen extends AbstractUninstallerScreen
{
  /**
   * One label instance is returned as the component and also serves as the parent for the warning
   * dialog.
   */
  private JComponent _component = new JLabel("If Teamwork Server is running. Please shutdown the Teamwork Server before proceeding"); 

  public String getSubTitle()
  {
    return "Detecting Teamwork Server is running or not";
  }

  public String getTitle()
  {
    return "Detecting Teamwork Server";
  }

  public JComponent createComponent()
  {
     return _component;
  }

  private boolean checkRunning() {
    // The bin location is tried first; jetty is tried only when that file does not exist.
    File serverInfoFile = new File(new File(getUninstallerContext().getInstallationDirectory(), "bin"), ".vpTeamworkServerInfo");
    if (!serverInfoFile.exists()) {
      serverInfoFile = new File(new File(getUninstallerContext().getInstallationDirectory(), "jetty"), ".vpTeamworkServerInfo");
    }
    
    if (serverInfoFile.exists()) {
      String vpinfo = ServerInfoUtil.readServerInfo(serverInfoFile);
      // A null read counts as not running, so the uninstall may go on.
      if (vpinfo != null) {
        if (ServerInfoUtil.isServerRunning("127.0.0.1", vpinfo, SwingUtilities.getRoot(_component))) {
          // Because the warning is shown inside the check, both activated and next display it each
          // time a running server is found.
          Dialogs.showMessage(_component, "It is detected that Teamwork Server is running. Please shutdown the Teamwork Server before proceeding", "Uninstall", JOptionPane.WARNING_MESSAGE);
          return true;
        }
      }
    }

    return false;
  }
  
  public void activated(){
  	super.activated();
  	
  	// With no running server found, goForward(1, false, false) moves past this screen without the
  	// user pressing next.
  	if (!checkRunning()) {
      getUninstallerContext().goForward(1, false, false);
    }
  }
  
  public boolean next()
  {
  	// Each press runs the check again, so the user can stop the server and press next to continue.
  	return !checkRunning();
  }

  public boolean isFillHorizontal()
  {
   return false;
  }

  public boolean isFillVertical()
  {
    return false;
  }

}
