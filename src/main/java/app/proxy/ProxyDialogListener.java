/*
 * Opens the proxy settings panel in a plain message dialog: it loads the settings first so the
 * panel shows current values, then saves them after the blocking dialog closes, whichever way it
 * was closed.
 */
package app.proxy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class ProxyDialogListener implements ActionListener {
  private final UpdateSynchronizerPanel panel;

  ProxyDialogListener(UpdateSynchronizerPanel panel) {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent e) {
    UpdateSynchronizerPanel.getProxyPanel(panel).load();
    JOptionPane.showMessageDialog(panel.getComponent(),
      UpdateSynchronizerPanel.getProxyPanel(panel).getComponent(),
      "Proxy Setting",
      JOptionPane.PLAIN_MESSAGE);
    UpdateSynchronizerPanel.getProxyPanel(panel).save();
  }
}
