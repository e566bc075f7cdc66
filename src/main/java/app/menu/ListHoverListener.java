package app.menu;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/* begin internal */
class ListHoverListener extends MouseMotionAdapter {

  private final ListPopupMenu popupMenu;

  ListHoverListener(ListPopupMenu popupMenu) {
    this.popupMenu = popupMenu;
  }

  /**
   * Selects the row under the pointer as the mouse moves, without needing a click.
   */
  public void mouseMoved(MouseEvent e) {
    ListPopupMenu.updateSelection(popupMenu, e);
  }

}

/* end internal */
