package app.menu;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.JScrollPane;

public class ListPopupMenu extends FactoryPopupMenu {

  private JList list;

  /**
   * The list fills the popup through a border-less scroll pane; hovering moves the selection.
   */
  public ListPopupMenu(JList list) {
    setLayout(new BorderLayout());

    this.list = list;

    JScrollPane sp = new JScrollPane(list);
    sp.setBorder(null);
    add(BorderLayout.CENTER, sp);

    list.addMouseMotionListener(new ListHoverListener(this));
  }

  private void updateSelection(MouseEvent e) {
    Point pt = e.getPoint();
    int ndx = list.locationToIndex(pt);
    
    // locationToIndex returns -1 for an empty list, so the selection is left unchanged in that
    // case.
    if(ndx >= 0)
      list.setSelectedIndex(ndx);
  }

  static void updateSelection(ListPopupMenu listPopupMenu, MouseEvent event) {
    listPopupMenu.updateSelection(event);    
  }
}
