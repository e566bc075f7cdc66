/*
 * Background pass that shows each pending link's size. For every link not yet canceled or started,
 * it opens a URL connection with the proxy settings applied and reads the content length. It then
 * writes "Pending..." plus the size into the row. Errors for a link are logged and that link keeps
 * its original text.
 */
package app.download2;

import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.JButton;

import app.download.DownloadItem;
import app.util.Log;
import app.settings.ProxySettings;
import app.ui.ProgressPanel;

class LinkSizeUpdater implements Runnable
{
   private final DownloadPanel panel;
   private final int count;
   private final JButton[] buttons;
   private final ProgressPanel[] rows;
   private final DownloadItem[] links;

   LinkSizeUpdater( DownloadPanel panel0, int count0, JButton[] buttons0, ProgressPanel[] rows0, DownloadItem[] links0 )
   {
      panel = panel0;
      count = count0;
      buttons = buttons0;
      rows = rows0;
      links = links0;
   }

   public void run()
   {
      // Pattern "#.#" gives at most one decimal, e.g. 4.8.
      NumberFormat nf = new DecimalFormat( "#.#" );
      for ( int i = 0; i < count; i++ )
      {
         if ( buttons[i].isEnabled() )
         {
            try
            {
               // Holds the row's monitor while it checks the started state and writes the message.
               synchronized ( rows[i] )
               {
                  // Only rows whose download has not begun get a size.
                  if ( !rows[i].isStarted() )
                  {
                     // get the download size
                     URLConnection uc = links[i].getUrl().openConnection();
                     ProxySettings.apply( uc );
                     // getContentLength returns -1 when the length is unknown, which comes out as
                     // "0 KB".
                     int contentLength = uc.getContentLength();
                     String linkSize;
                     // Compares whole kilobytes: 5,000,000 bytes is 4882 KB, above 1024, so 4882 /
                     // 1024.0 gives "4.8 MB"; exactly 1,048,576 bytes gives "1024 KB".
                     if ( contentLength / 1024 > 1024 )
                     {
                        linkSize = nf.format( (float)( contentLength / 1024 / 1024.0f ) ) + " MB";
                     }
                     else
                     {
                        // Truncated integer division: 500,000 bytes shows as "488 KB".
                        linkSize = ( contentLength / 1024 ) + " KB";
                     }

                     // Checked again because the user may cancel during the network call.
                     if ( buttons[i].isEnabled() )
                     {
                        rows[i].setMessage( "Pending... " + linkSize );
                     }
                  }
               }
            }
            catch ( Exception e )
            {
               Log.debug( e );
            }
         }
      }
   }
}
