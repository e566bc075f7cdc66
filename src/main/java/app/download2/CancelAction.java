/*
 * Cancels one download row from its Cancel button. The click starts a background thread that asks
 * the row to cancel. The row then shows "Canceled", or a warning dialog titled with the product
 * name appears.
 */
package app.download2;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import app.dialog.Dialogs;
import app.ui.ProgressPanel;
import app.update.InstallerContext2;

class CancelAction implements ActionListener, Runnable
{
   private final ProgressPanel row;
   private final DownloadPanel panel;

   public CancelAction( DownloadPanel panel0, ProgressPanel row0 )
   {
      panel = panel0;
      row = row0;
   }

   public void actionPerformed( ActionEvent e )
   {
      // The cancel request runs on its own thread, so the event thread is not held while the row
      // stops.
      new Thread( this ).start();

      Object source = e.getSource();
      // Disabling the button is more than cosmetic: LinkDownloader and LinkSizeUpdater skip any
      // link whose button is disabled.
      if ( source instanceof Component )
      {
         ( (Component)source ).setEnabled( false );
      }
   }

   public void run()
   {
      if ( row.cancel() )
      {
         row.setMessage( "Canceled" );
      }
      else
      {
         Dialogs.showMessage( SwingUtilities.getRoot( panel.getComponent() ), "Cannot cancel the process", InstallerContext2.getInstance().getProduct().getName(), JOptionPane.WARNING_MESSAGE );
      }
   }
}
