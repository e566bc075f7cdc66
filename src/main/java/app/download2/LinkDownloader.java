/*
 * Downloads each link in turn on one thread, using a fresh DownloadRunner and LinkDownloadListener
 * per link. A link whose Cancel button is already disabled is not downloaded but marked canceled.
 * This lets the tracker's pending set still empty out.
 */
package app.download2;

import javax.swing.JButton;

import app.download.DownloadItem;
import app.download.DownloadRunner;
import app.ui.ProgressPanel;

class LinkDownloader implements Runnable
{
   private final DownloadPanel panel;
   private final int count;
   private final JButton[] buttons;
   private final DownloadItem[] links;
   private final DownloadTracker tracker;
   private final ProgressPanel[] rows;

   LinkDownloader( DownloadPanel panel0, int count0, JButton[] buttons0, DownloadItem[] links0,
                   DownloadTracker tracker0, ProgressPanel[] rows0 )
   {
      panel = panel0;
      count = count0;
      buttons = buttons0;
      links = links0;
      tracker = tracker0;
      rows = rows0;
   }

   public void run()
   {
      for ( int i = 0; i < count; i++ )
      {
         // An enabled button means the user has not canceled this link before its turn.
         if ( buttons[i].isEnabled() )
         {
            DownloadRunner runner = new DownloadRunner( new DownloadItem[] { links[i] },
                                                        new LinkDownloadListener( tracker, links[i], rows[i], buttons[i] ) );
            // run is called directly, so the next link starts only after this one returns.
            runner.run();
         }
         else
         {
            // Without this mark the skipped link would stay pending and the wizard would never
            // advance.
            tracker.markCanceled( links[i] );
         }
      }
   }
}
