package app.download2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.dialog.DialogContent;

/**
 * Closes the failure dialog; the tracker argument is kept but not used here.
 */
class CloseAction implements ActionListener
{
   private final DownloadTracker tracker;
   private final DialogContent cpu;

   CloseAction( DownloadTracker tracker0, DialogContent cpu0 )
   {
      tracker = tracker0;
      cpu = cpu0;
   }

   public void actionPerformed( ActionEvent e )
   {
      cpu.close();
   }
}
