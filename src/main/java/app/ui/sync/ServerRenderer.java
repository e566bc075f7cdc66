/*
 * Renders server entries by display name and keeps the default cell look. Any other value keeps
 * the text the base renderer gave it.
 */
package app.ui.sync;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

import app.install.server.DocumentLink;

/**
 * Shows each server by its name.
 */
class ServerRenderer extends DefaultListCellRenderer {

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		Component result = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		// A null value, such as the combo's display cell with nothing selected, fails the check
		// and keeps the default text.
		if (result instanceof JLabel && value instanceof DocumentLink) {
			((JLabel) result).setText(((DocumentLink) value).getDisplayName());
		}
		return result;
	}
}
