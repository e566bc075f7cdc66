package app.renderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.filechooser.FileSystemView;

//   Show icons in list renderer

public class FileCellRenderer extends JPanel implements ListCellRenderer {

  private JLabel iconLabel;

  private JLabel nameLabel;

  /**
   * Constructs a cell renderer.
   */
  public FileCellRenderer() {
    // set up components
    iconLabel = new JLabel();
    // Fixed 20x20 slot keeps names aligned whether or not a system icon is found.
    iconLabel.setPreferredSize(new Dimension(20, 20));
    nameLabel = new JLabel("", JLabel.LEFT);
    // Only the name label paints the selection background; the icon area stays transparent.
    nameLabel.setOpaque(true);

    // the panel itself stays transparent
    setOpaque(false);
    setBackground(null);

    setLayout(new java.awt.BorderLayout());

    // add components
    add(BorderLayout.WEST, iconLabel);
    add(BorderLayout.CENTER, nameLabel);
  }

  // paints the current cell in the JList of files
  public Component getListCellRendererComponent(JList list, Object value,
      int index, boolean isSelected, boolean cellHasFocus) {
    // value may be a String path, a File or anything with a path as toString()
    
    File file = null;
    // Strings and other objects are read as paths via toString(); null leaves file null and falls
    // to the default icon.
    if( value instanceof String) {
      file = new File(value.toString());
    }
    else if( value instanceof File) {
      file = (File) value;
    }
    else if( value != null) {
      file = new File(value.toString());
    }
    
    // if this is the selected item, get the right background color
    Border cellBorder = cellHasFocus ? UIManager
        .getBorder("List.focusCellHighlightBorder") : BorderFactory
        .createEmptyBorder(1, 1, 1, 1);
    Color bgColor = isSelected ? UIManager.getColor("List.selectionBackground")
        : UIManager.getColor("List.background");
    Color fgColor = isSelected ? UIManager.getColor("List.selectionForeground")
        : UIManager.getColor("List.foreground");

    nameLabel.setBorder(cellBorder);
    nameLabel.setBackground(bgColor);
    nameLabel.setForeground(fgColor);

    // set the file's system icon
    if(file != null && file.exists()) {
      Icon icon = FileSystemView.getFileSystemView().getSystemIcon(file);
      iconLabel.setIcon(icon);
      nameLabel.setText(file.getAbsolutePath());
    }
    else {
      Icon icon = UIManager.getIcon("FileView.fileIcon");
      iconLabel.setIcon(icon);
      nameLabel.setText(file != null ? file.getAbsolutePath() : "");
    }

    // One panel instance is reused for every cell, so all label state must be set on each call.
    return this;
  }
}
