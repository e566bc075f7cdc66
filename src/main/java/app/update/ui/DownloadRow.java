/*
 * Tracks one FileEntry's row in a download list. It holds the four Swing components that show the
 * row (title, detail and status labels and an action panel), whether the initial status counts as
 * finished, and the download result. markDownloaded and markFailed both go through applyResult.
 * That method records the file and the success flag, then either shows a grey "Downloaded" status
 * and hides the action panel, or shows a red "Failed" status, rebuilds the action panel with a
 * Retry button and an explanatory HelpPanel, and scrolls the row into view. RowLayout positions
 * these components through the getters.
 */
package app.update.ui;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.collapse.HelpPanel;
import app.files.ProgressReporter;
import app.update.model.FileEntry;

public class DownloadRow {

    private FileEntry entry;

    private boolean finished;

    private JLabel titleLabel;

    private JLabel detailLabel;

    private JLabel statusLabel;

    private JPanel actionPanel;

    private File downloadedFile;
    private boolean downloaded = false;

    public DownloadRow( FileEntry entry, int downloadStatus, JLabel titleLabel, JLabel detailLabel, JLabel statusLabel, JPanel actionPanel ) {
        this.entry = entry;
        // status codes 1, 2 and 9 count as finished
        this.finished = downloadStatus == 1 || downloadStatus == 2 || downloadStatus == 9;
        this.titleLabel = titleLabel;
        this.detailLabel = detailLabel;
        this.statusLabel = statusLabel;
        this.actionPanel = actionPanel;
    }

    public FileEntry getEntry() {
        return entry;
    }

    public boolean isFinished() {
        return finished;
    }

    public void scrollToVisible() {
        // Lays out the parent first so the bounds read next are current rather than left over from
        // an earlier layout.
        titleLabel.getParent().doLayout();
        Rectangle r = titleLabel.getBounds();
        if( actionPanel.isVisible() ) {
            // When the action panel is visible, it is included so that a Retry panel below the
            // title is brought into view too.
            r = r.union( actionPanel.getBounds() );
        }
        // scrollRectToVisible takes a rectangle in the label's own coordinates, so the position is
        // reset to 0,0 and only the size is kept, plus 20 pixels. For example, title (0,40,300,18)
        // joined with panel (0,58,400,60) gives (0,40,400,78), which becomes (0,0,400,98).
        r = new Rectangle( 0, 0, r.width, r.height + 20 );
        titleLabel.scrollRectToVisible( r );
    }

    public JLabel getTitleLabel() {
        return titleLabel;
    }

    public JLabel getDetailLabel() {
        return detailLabel;
    }

    public JLabel getStatusLabel() {
        return statusLabel;
    }

    public JPanel getActionPanel() {
        return actionPanel;
    }

    public void markDownloaded( File downloadedFile ) {
        applyResult( downloadedFile, true, null );
    }

    public void markFailed( File downloadedFile, ActionListener retryListener ) {
        applyResult( downloadedFile, false, retryListener );
    }

    private void applyResult( File downloadedFile, boolean success, ActionListener retryListener ) {
        // The file is recorded on failure as well as on success.
        this.downloadedFile = downloadedFile;
        this.downloaded = success;
        if( success ) {
            statusLabel.setText( "Downloaded" );
            statusLabel.setForeground( new Color( 0x5C, 0x5C, 0x5C ) );
            this.actionPanel.setVisible( false );
        } else {
            statusLabel.setText( "Failed" );
            statusLabel.setForeground( Color.red );
            JPanel actionPanel = this.actionPanel;
            // Clears any earlier Retry content first, so repeated failures do not stack buttons.
            actionPanel.removeAll();
            JButton retryButton = new JButton( "Retry" );
            retryButton.addActionListener( retryListener );
            JPanel buttonRow = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
            buttonRow.setOpaque( false );
            buttonRow.add( retryButton );
            actionPanel.add( HelpPanel.createPanel( buttonRow, new StringBuffer().append( "Failed to download " ).append( entry.getName() ).append( ". " )
                                                                                 .append( "The problem may be caused by an Internet connection failure. " )
                                                                                 .append( "You cannot continue until the file has been downloaded. " )
                                                                                 .append( "This is to avoid producing corrupted file that affects the stability of products. " )
                                                                                 .append( "Now, click [Retry] to download again. " )
                                                                                 .append( "If you have any questions, please contact us at support-team@acme.example" ).toString(), HelpPanel.MODE_WIDE
            ) );
            // Scrolls so that the newly built Retry panel is in view.
            scrollToVisible();
        }
    }

    /**
     * Removes the panel's contents but leaves its visibility unchanged, so RowLayout still
     * reserves the panel's preferred height while it is visible.
     */
    public void resetActions() {
        actionPanel.removeAll();
        scrollToVisible();
    }

    /**
     * Only sets the reporter's message; the row's finished and downloaded state stay unchanged.
     */
    public void reportCanceled( ProgressReporter reporter ) {
        reporter.setMessage( "Download canceled" );
    }

    public File getDownloadedFile() {
        return downloadedFile;
    }

    public boolean isDownloaded() {
        return downloaded;
    }
}
