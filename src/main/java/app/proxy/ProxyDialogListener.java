package app.proxy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class ProxyDialogListener implements ActionListener {
  private final UpdateSynchronizerPanel frame;

  ProxyDialogListener(UpdateSynchronizerPanel frame) {
    this.frame = frame;
  }

  public void actionPerformed(ActionEvent e) {
    // Settings are loaded before showing and saved after the dialog closes, whichever way it is
    // dismissed, since PLAIN_MESSAGE returns no choice.
    UpdateSynchronizerPanel.getProxyPanel(frame).load();
    JOptionPane.showMessageDialog(frame.getComponent(),
      UpdateSynchronizerPanel.getProxyPanel(frame).getComponent(),
      "Proxy Setting",
      JOptionPane.PLAIN_MESSAGE);
    UpdateSynchronizerPanel.getProxyPanel(frame).save();
  }
}
