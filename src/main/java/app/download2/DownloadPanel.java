/*
 * Wizard page that gathers the download items of every product component and downloads them. It
 * builds one progress row with its own Cancel button per item, then starts two background threads.
 * LinkDownloader runs the downloads in order while LinkSizeUpdater fills in their sizes. A shared
 * DownloadTracker records each outcome and moves the wizard on once none are pending. With nothing
 * to download the page skips straight ahead. Cancel-all asks for confirmation, shows a placeholder
 * message and leaves the stopping and advancing to DownloadChecker.
 */
package app.download2;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileSystemView;

import app.download.DownloadItem;
import app.installer.ProductSetup;
import app.util.Log;
import app.dialog.Dialogs;
import app.navigation.Navigator;
import p.product2.Product;
import app.settings.ComponentSettings;
import app.ui.ProgressPanel;
import app.ui.StyledButton;
import app.update.InstallerContext2;
import app.wizard.WizardPage;

public class DownloadPanel extends WizardPage
{
   /**
    * Vertical box that holds one row per download, and later the cancel message.
    */
   private final JComponent panel;
   /**
    * Stays null until onEnter finds downloads; requestCancel relies on that to skip the
    * confirmation.
    */
   private DownloadTracker tracker;
   /**
    * Cleared once cancel-all is confirmed, which turns off isCancelable.
    */
   private boolean active = true;

   public DownloadPanel()
   {
      // init display panel
      JPanel pnl = new JPanel();
      pnl.setOpaque( false );
      pnl.setLayout( new BoxLayout( pnl, BoxLayout.Y_AXIS ) );
      panel = pnl;
   }

   public Component getComponent()
   {
      return panel;
   }

   public String getTitle()
   {
      return "Downloads";
   }

   public String getDescription()
   {
      return "Downloading the file(s) from Internet.";
   }

   public boolean isBackAllowed()
   {
      return false;
   }

   public boolean isAutoAdvance()
   {
      return true;
   }

   // collects the download links of all components and starts downloading them
   public void onEnter()
   {
      ProductSetup product = InstallerContext2.getInstance().getProduct();
      boolean hasDownloads = false;
      Collection dlLinks = new ArrayList();
      Product[] children = product.toItemArray();
      // A null item array counts as no components.
      int count = children == null ? 0 : children.length;
      int c;
      Product child;
      ComponentSettings cs;
      for ( c = 0; c < count; c++ )
      {
         child = children[c];
         cs = child.getSettings();
         Log.debug( ">>>> has download: "+cs.hasDownloads()+", "+child.getName() );
         if ( cs.hasDownloads() )
         {
            hasDownloads = true;
            DownloadItem[] itemLinks = cs.getDownloads();
            // A component that reports downloads but returns a null array adds no items, yet still
            // sets hasDownloads.
            int itemCount = itemLinks == null ? 0 : itemLinks.length;
            for ( int a = 0; a < itemCount; a++ )
            {
               dlLinks.add( itemLinks[a] );
            }
         }
      }

      if ( !hasDownloads )
      {
         // No rows are built; the wizard moves on from the event thread after onEnter returns.
         SwingUtilities.invokeLater( new DownloadFinisher( this ) );
      }
      else
      {
         // prepare downloads
         int total = dlLinks.size();
         DownloadItem[] downloadLinks = new DownloadItem[total];
         // The array is sized exactly, so toArray fills it in list order, and rows, buttons and
         // links all share this index.
         dlLinks.toArray( downloadLinks );

         // prepare link rows
         ProgressPanel[] rows = new ProgressPanel[total];
         JButton[] linkButtons = new JButton[total];
         for ( int a = 0; a < total; a++ )
         {
            JLabel iconLabel = new JLabel();
            File f = downloadLinks[a].getFile();
            // Remembered so the finally block deletes only a placeholder created here, never a
            // file that was already on disk.
            boolean exists = f.exists();
            try
            {
               // the file must exist temporarily to obtain its system icon
               if ( !exists )
               {
                  // Missing parent directories are created first, or createNewFile would fail.
                  if ( !f.getParentFile().exists() )
                  {
                     f.getParentFile().mkdirs();
                  }
                  f.createNewFile();
               }
               iconLabel.setIcon( FileSystemView.getFileSystemView().getSystemIcon( f ) );
            }
            catch ( Exception e )
            {
               // An icon failure is only logged, and the row is shown without an icon.
               Log.debug( e );
            }
            finally
            {
               if ( !exists )
               {
                  // Runs even when createNewFile failed, removing the empty placeholder so no
                  // stray file is left behind.
                  f.delete();
               }
            }
            JButton cancelButton = new StyledButton( "Cancel" );
            ProgressPanel pp = new ProgressPanel( 1.0f, "Pending...", downloadLinks[a].getTitle(), iconLabel, cancelButton );

            rows[a] = pp;
            // The button's enabled state is the per-link cancel flag that both background threads
            // read.
            linkButtons[a] = cancelButton;
            cancelButton.addActionListener( new CancelAction( this, pp ) );
            panel.add( pp.getComponent() );
            // Spacers go only between rows: three rows get two struts.
            if ( a < total - 1 )
            {
               panel.add( Box.createVerticalStrut( 10 ) );
            }
         }

         // hook completion listener
         DownloadTracker tracker0 = new DownloadTracker( this, downloadLinks, rows );
         // Set before the threads start, so requestCancel and DownloadChecker see the tracker.
         tracker = tracker0;
         // All downloads run one after another on this single thread.
         Thread t = new Thread( new LinkDownloader( this, total, linkButtons, downloadLinks, tracker0, rows ), "thread-download-link" );
         t.start();

         // Size lookup runs alongside the downloads and locks each row while it writes the size.
         Thread t2 = new Thread( new LinkSizeUpdater( this, total, linkButtons, rows, downloadLinks ) );
         t2.start();
      }
   }

   public void onLeave()
   {
      panel.removeAll();
   }

   public boolean isDone()
   {
      return false;
   }

   public boolean isFinishEnabled()
   {
      return false;
   }

   public boolean isCancelable()
   {
      return active;
   }

   public boolean requestCancel()
   {
      // Without a tracker nothing was started, so the request is ignored.
      if ( active && tracker != null )
      {
         // confirm first with the user
         boolean allow = Dialogs.confirm( panel, "Cancel all download(s)?", "Downloads", JOptionPane.YES_NO_OPTION ) == JOptionPane.YES_OPTION;
         if ( allow )
         {
            try
            {
               // active is cleared before updateButtons so the wizard reads isCancelable as false
               // and drops its cancel control.
               active = false;
               getWizard().updateButtons();

               panel.removeAll();
               JLabel label1 = new JLabel( "Canceling downloads..." );
               panel.add( label1 );
               panel.revalidate();
               // Any exception from this UI rebuild is logged, and the checker below still starts.
               panel.getParent().doLayout();
            }
            catch ( Exception e )
            {
               Log.debug( e );
            }

            // wait for the rest of download
            Thread checkerThread = new Thread( new DownloadChecker( this ) );
            checkerThread.start();
         }
      }
      // Always false: the page never cancels at once; the checker and tracker advance the wizard
      // instead.
      return false;
   }

   /**
    * getTaskControl, getCancelControl, getCloseControl and getDoneControl all return the same
    * navigator.
    */
   Navigator getTaskControl()
   {
      return getNavigator();
   }

   DownloadTracker getTracker()
   {
      return tracker;
   }

   Navigator getCancelControl()
   {
      return getNavigator();
   }

   Navigator getCloseControl()
   {
      return getNavigator();
   }

   JComponent getListPanel()
   {
      return panel;
   }

   Navigator getDoneControl()
   {
      return getNavigator();
   }
}
