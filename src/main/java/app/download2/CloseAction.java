/*
 * Listener for the Close button of the failure dialog that DownloadTracker builds; pressing it
 * closes that dialog content.
 */
package app.download2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.dialog.DialogContent;

class CloseAction implements ActionListener
{
   private final DownloadTracker tracker;
   private final DialogContent dialog;

   CloseAction( DownloadTracker tracker0, DialogContent dialog0 )
   {
      tracker = tracker0;
      dialog = dialog0;
   }

   public void actionPerformed( ActionEvent e )
   {
      dialog.close();
   }
}
