/*
 * Keeps the panel's inputs in line with the selected protocol: File enables the path inputs, HTTP
 * enables the URL inputs, and anything else disables both.
 */
package app.license.preconfig;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ModeChangeListener implements ItemListener {
	private final PreConfigPanel owner;

	ModeChangeListener(PreConfigPanel owner) {
		this.owner = owner;
	}

	public void itemStateChanged(ItemEvent e) {
		Object sel = PreConfigPanel.modeSelectorOf(owner).getSelectedItem();
		// These literals must match PreConfigPanel's mode strings. Reading the current selection
		// gives the same result for the deselect and select events of one change.
		if ("File".equals(sel)) {
			PreConfigPanel.setFileControlsOf(owner, true);
			PreConfigPanel.setHttpControlsOf(owner, false);
		} else if ("HTTP".equals(sel)) {
			PreConfigPanel.setFileControlsOf(owner, false);
			PreConfigPanel.setHttpControlsOf(owner, true);
		} else {
			PreConfigPanel.setFileControlsOf(owner, false);
			PreConfigPanel.setHttpControlsOf(owner, false);
		}
	}

}
