/*
 * Tracks which links are still pending and which failed. Each mark call removes a link from
 * pending and then runs the completion check. Once none remain, the wizard advances at once, or
 * after a modal dialog that lists the failed items. isComplete serves cancel-all: it asks each
 * started row to cancel.
 */
package app.download2;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import app.dialog.DialogContent;
import app.dialog.SimpleDialog;
import app.download.DownloadItem;
import app.ui.ProgressPanel;
import app.ui.StyledButton;

class DownloadTracker
{
   private final DownloadPanel panel;
   /**
    * Filled from the link array; entries leave on success, failure or cancel, and remove takes out
    * only one matching entry.
    */
   private final Collection pendingLinks; // DownloadItem
   /**
    * Only links reported as failed; it decides whether the failure dialog is shown.
    */
   private final Collection failedLinks; // DownloadItem
   /**
    * Same order as the links; used only by isComplete.
    */
   private final ProgressPanel[] rows;

   public DownloadTracker( DownloadPanel panel0, DownloadItem[] links, ProgressPanel[] rows0 )
   {
      panel = panel0;
      pendingLinks = new ArrayList();
      failedLinks = new ArrayList();
      int count = links.length;
      for ( int i = 0; i < count; i++ )
      {
         pendingLinks.add( links[i] );
      }
      rows = rows0;
   }

   public void markDone( DownloadItem link )
   {
      pendingLinks.remove( link );
      checkAllDone();
   }

   public void markFailed( DownloadItem link )
   {
      pendingLinks.remove( link );
      failedLinks.add( link );
      checkAllDone();
   }

   public void markCanceled( DownloadItem link )
   {
      pendingLinks.remove( link );
      checkAllDone();
   }

   // if has other downloads waiting, we don't have to check all downloads are done
   private void checkAllDone()
   {
      // Runs on whichever thread made the mark call, for example LinkDownloader's thread when it
      // skips a canceled link.
      if ( pendingLinks.size() == 0 )
      {
         if ( failedLinks.size() == 0 )
         {
            // no failure, proceed next
            panel.getCloseControl().next( panel );
         }
         else
         {
            // got some failed downloads
            int failCount = failedLinks.size();
            DownloadItem[] failedItems = new DownloadItem[failCount];
            failedLinks.toArray( failedItems );

            String[] failedUrls = new String[failCount];
            for ( int i = 0; i < failCount; i++ )
            {
               // Each item's toString is the text shown for it in the table.
               failedUrls[i] = failedItems[i].toString();
            }

            // display failures
            JComponent failurePanel = new JPanel();
            failurePanel.setLayout( new BorderLayout() );

            JLabel label1 = new JLabel( "The following file(s) is failed in downloading: " );
            failurePanel.add( label1, BorderLayout.NORTH );

            // One-column table data, one row per failed item.
            String[][] linkData = new String[failCount][1];
            for ( int i = 0; i < failCount; i++ )
            {
               linkData[i] = new String[] { failedUrls[i] };
            }
            JTable linkTable = new JTable( linkData, new String[] { "link" } );
            // Removing the header leaves a plain list with no "link" caption.
            linkTable.setTableHeader( null );
            JScrollPane scp = new JScrollPane( linkTable );
            failurePanel.add( scp, BorderLayout.CENTER );

            JPanel bottomPanel = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
            JButton closeButton = new StyledButton( "Close" );
            closeButton.setMnemonic( 'C' );
            bottomPanel.add( closeButton );

            failurePanel.add( bottomPanel, BorderLayout.SOUTH );

            // hook display
            SimpleDialog simpleDialog = SimpleDialog.create( panel.getListPanel(), SimpleDialog.RESIZABLE );
            DialogContent dialog = new DialogContent();
            dialog.setLayout( new BorderLayout() );
            dialog.add( failurePanel, BorderLayout.CENTER );
            // A fixed 500 by 360 preferred size, reused below as the dialog size.
            failurePanel.setSize( 500, 360 );
            failurePanel.setPreferredSize( failurePanel.getSize() );
            closeButton.addActionListener( new CloseAction( this, dialog ) );
            simpleDialog.setDefaultButton( closeButton );
            // The Close button is registered as both the default and the cancel button of the
            // dialog.
            simpleDialog.setCancelButton( closeButton );
            dialog.setTitle( "Download" );
            dialog.setModal( true );
            simpleDialog.setContent( dialog );
            dialog.setDialogSize( failurePanel.getSize() );
            // After the dialog, the wizard advances through the done navigator, so failures do not
            // halt the flow.
            simpleDialog.showDialog();

            // proceed
            panel.getDoneControl().next( panel );
         }
      }
   }

   public boolean isComplete()
   {
      // Starts true; any row not yet started makes it false, and each started row is canceled with
      // the result ANDed in. Example: one started row whose cancel returns true plus one unstarted
      // row gives false.
      boolean complete = true;
      int count = rows.length;
      for ( int i = 0; i < count; i++ )
      {
         if ( rows[i].isStarted() )
         {
            // Side effect: this call cancels the row, not just inspects it.
            complete &= rows[i].cancel();
         }
         else
         {
            complete = false;
         }
      }
      return complete;
   }
}
