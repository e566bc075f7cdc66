/*
 * Per-link callback handed to DownloadRunner. It exposes the row as the display and a
 * LinkProgressHandler as the progress sink. On completion or cancel it records the outcome in the
 * tracker, sets the row's message and disables the row's Cancel button.
 */
package app.download2;

import javax.swing.JButton;

import app.download.DownloadContext;
import app.download.DownloadItem;
import app.files.ProgressListener;
import app.ui.ProgressPanel;

class LinkDownloadListener implements DownloadContext
{
   private final DownloadTracker tracker;
   private final DownloadItem link;
   private final ProgressPanel row;
   private final JButton button;
   /**
    * Built in the field initializer with this, before the constructor assigns the other fields.
    */
   private ProgressListener handler = new LinkProgressHandler( this );

   public LinkDownloadListener( DownloadTracker tracker0, DownloadItem link0, ProgressPanel row0, JButton button0 )
   {
      tracker = tracker0;
      link = link0;
      row = row0;
      button = button0;
   }

   public ProgressPanel getDisplay()
   {
      return row;
   }

   public ProgressListener getProgressSink()
   {
      return handler;
   }

   public void onComplete( DownloadItem[] failed )
   {
      // failed may be non-null yet contain no item
      boolean hasFailures = ( ( failed == null ) ? 0 : failed.length ) > 0;
      if ( hasFailures )
      {
         // got some failure
         tracker.markFailed( link );
         // The tracker is told first, so its completion check, and any failure dialog, can run
         // before this message appears.
         row.setMessage( "Failed" );
         button.setEnabled( false );
      }
      else
      {
         // successful
         tracker.markDone( link );
         // A finished row's Cancel button is disabled, since there is nothing left to cancel.
         row.setMessage( "Done" );
         button.setEnabled( false );
      }
   }

   public void onCancel()
   {
      tracker.markCanceled( link );
      row.setMessage( "Canceled" );
      // Unlike the completion paths, cancel also stops the row's progress display.
      row.stop();
      button.setEnabled( false );
   }

   JButton getButton()
   {
      return button;
   }
}
