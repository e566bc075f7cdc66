/*
 * Item listener that enables the local path field only while the manual radio button is selected,
 * re-reading that state on every change event.
 */
package app.proxy;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class EnableToggleListener implements ItemListener {
  private final UpdateSynchronizerPanel panel;

  EnableToggleListener(UpdateSynchronizerPanel panel) {
    this.panel = panel;
  }

  public void itemStateChanged(ItemEvent e) {
    boolean enable = UpdateSynchronizerPanel.getManualRadio(panel).isSelected();
    UpdateSynchronizerPanel.getLocalPathField(panel).setEnabled(enable);
  }
}
