package app.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Stores the check box state of a CheckBoxTreeCellEditor in its selector and ends the edit.
 */
class EditingStopListener implements ActionListener {
	private final CheckBoxTreeCellEditor editor;

	EditingStopListener(CheckBoxTreeCellEditor editor) {
		this.editor = editor;
	}

	/**
	 * The item and the check box state are read and stored before stopEditing ends the edit.
	 */
	public void actionPerformed(ActionEvent e) {
		CheckBoxTreeCellEditor.getSelector(editor).setItemSelected(
				CheckBoxTreeCellEditor.getEditingItem(editor), editor.isSelected());
		CheckBoxTreeCellEditor.stopEditing(editor);
	}
}
