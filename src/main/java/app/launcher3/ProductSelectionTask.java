package app.launcher3;

import javax.swing.JTable;

/**
 * Selects the default product, or the first one, in the table. It runs
 * in a background thread during startup and waits briefly so that the
 * table is shown first.
 */
class ProductSelectionTask implements Runnable
{
   private final ProductTableModel selectionModel;
   private final JTable table;
   private final ProductLauncher launcher;

   /**
    * Create
    */
   ProductSelectionTask(ProductLauncher launcher,
         ProductTableModel selectionModel, JTable table)
   {
      this.launcher = launcher;
      this.selectionModel = selectionModel;
      this.table = table;
   }

   /**
    * Select default if any, or first item, in list.
    */
   public void run()
   {
      // Brief delay so the table is shown first; an interrupt just skips it. This runs off the
      // event thread.
      try{Thread.sleep(100L);}catch(Exception eee){}

      // Ticks the default box when the saved default is in the table, otherwise selects row 0;
      // with an empty table the selection of row 0 has no row to select.
      int index = selectionModel.indexOfProduct(ProductLauncher.getDefaultProduct(launcher));

      if(index != -1)
      {
         // Default is specifed in the table.
         ProductLauncher.getDefaultCheckBox(launcher).setSelected(true);
      }

      if(index == -1)
      {
         // Nothing specified; pre-select first one
         index = 0;
      }

      table.getSelectionModel().setSelectionInterval(index, index);
      table.requestFocus();
   }
}
