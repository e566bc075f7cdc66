/*
 * Combo box renderer that replaces each Integer file selection mode with a readable label, then
 * hands the result to the default list renderer for the usual look.
 */
package app.chooser;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JFileChooser;
import javax.swing.JList;

class ModeCellRenderer extends DefaultListCellRenderer {

  private final FileChooserFrame frame;

  ModeCellRenderer(FileChooserFrame frame) {
    this.frame = frame;
  }

  // shows the file selection mode by name
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    // value must be an Integer, as the mode combo supplies; any other number falls through to
    // default and is displayed as that number.
    switch( ((Integer) value).intValue()) {
      case JFileChooser.FILES_ONLY:
        value = "EFileChooser.FILES_ONLY";
        break;
      case JFileChooser.DIRECTORIES_ONLY:
        value = "DIRECTORIES_ONLY";
        break;
      case JFileChooser.FILES_AND_DIRECTORIES:
        value = "FILES_AND_DIRECTORIES";
        break;
      default:
        break;
    }
    
    return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
  }
}
