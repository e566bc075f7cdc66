package app.menu;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * Popup menu that shows a JList in a borderless scroll pane filling the menu, and attaches a
 * ListHoverListener so that hovering selects rows.
 */
public class ListPopupMenu extends FactoryPopupMenu {

  private JList list;

  public ListPopupMenu(JList list) {
    setLayout(new BorderLayout());

    this.list = list;

    JScrollPane scrollPane = new JScrollPane(list);
    scrollPane.setBorder(null);
    add(BorderLayout.CENTER, scrollPane);

    list.addMouseMotionListener(new ListHoverListener(this));
  }

  private void updateSelection(MouseEvent e) {
    // locationToIndex gives -1 only for an empty list; below the last row it returns the nearest
    // row, which is then selected.
    int index = list.locationToIndex(e.getPoint());
    
    if(index >= 0)
      list.setSelectedIndex(index);
  }

  /**
   * Static bridge that lets ListHoverListener, a separate class, reach the private
   * updateSelection.
   */
  static void updateSelection(ListPopupMenu listPopupMenu, MouseEvent event) {
    listPopupMenu.updateSelection(event);    
  }
}
