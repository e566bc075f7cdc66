/*
 * Runs on a background thread after cancel-all is confirmed, and queues CheckCompleteTask on the
 * event thread when the tracker does not report completion.
 */
package app.download2;

import javax.swing.SwingUtilities;

class DownloadChecker implements Runnable
{
   private final DownloadPanel panel;

   DownloadChecker( DownloadPanel panel0 )
   {
      panel = panel0;
   }

   public void run()
   {
      // isComplete also asks every started row to cancel, so this check is what stops the running
      // downloads.
      if ( !panel.getTracker().isComplete() )
      {
         SwingUtilities.invokeLater( new CheckCompleteTask( this ) );
      }
   }

   DownloadPanel getPanel()
   {
      return panel;
   }
}
