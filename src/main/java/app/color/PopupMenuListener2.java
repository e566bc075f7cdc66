package app.color;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Clears the editor's popup flag when the palette popup closes, picked or dismissed, so that
 * cancelling the edit works again.
 */
class PopupMenuListener2 implements PopupMenuListener {
   private final ColorCellEditor editor;

   PopupMenuListener2(ColorCellEditor editor) {
      this.editor = editor;
   }

   /**
    * Opening is not recorded here.
    */
   public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
   }

   public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
      // Cleared in both hooks, since the popup may close by a pick or by being dismissed.
      ColorCellEditor.setPopupOpen(editor, false);
   }

   public void popupMenuCanceled(PopupMenuEvent e) {
      ColorCellEditor.setPopupOpen(editor, false);
   }
}
