/*
 * Lays out a three-column table of DownloadRow components plus three header labels. It ignores the
 * container's child list and positions only the rows registered with addRow. Columns 2 and 3 are
 * as wide as the widest preferred width among their header and every row's detail or status label,
 * plus 6 pixels. Column 1 gets the rest of the container width. Each row is as tall as its tallest
 * label, followed by its action panel at full width when visible, then a 1-pixel gap.
 */
package app.update.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.util.Collection;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class RowLayout implements LayoutManager2 {

    private JLabel leftLabel = null;
    private JLabel centerLabel = null;
    private JLabel rightLabel = null;

    /**
     * Rows are kept in the order they were added, and that is their top-to-bottom order on screen.
     */
    private Collection rows = new Vector();

    public RowLayout( JLabel left, JLabel center, JLabel right ) {
        leftLabel = left;
        centerLabel = center;
        rightLabel = right;
    }

    public void addRow( DownloadRow row ) {
        rows.add( row );
    }

    public void clearRows() {
        rows.clear();
    }

    /**
     * Components are not tracked here. A row's components must be in the container to be
     * displayed, and only rows registered through addRow are positioned.
     */
    public void addLayoutComponent( Component comp, Object constraints ) {
    }

    public void addLayoutComponent( String name, Component comp ) {
    }

    public void removeLayoutComponent( Component comp ) {
    }

    public void invalidateLayout( Container target ) {
    }

    public void layoutContainer( Container container ) {
        // The rows are copied into an array before laying out.
        int rows = this.rows.size();
        DownloadRow[] allRows = new DownloadRow[rows];
        this.rows.toArray( allRows );

        // For example, a center header preferred at 60 gives 66; a row detail preferred at 80
        // gives 86, which becomes the column width.
        int col2width = centerLabel.getPreferredSize().width + 6;
        int col3width = rightLabel.getPreferredSize().width + 6;
        for( int i = 0; i < rows; i++ ) {
            DownloadRow row = allRows[i];
            col2width = Math.max( row.getDetailLabel().getPreferredSize().width + 6, col2width );
            col3width = Math.max( row.getStatusLabel().getPreferredSize().width + 6, col3width );
        }
        int containerWidth = container.getWidth();
        leftLabel.setBounds( 0, 0, containerWidth - col2width - col3width, leftLabel.getPreferredSize().height );
        centerLabel.setBounds( containerWidth - col2width - col3width, 0, col2width, centerLabel.getPreferredSize().height );
        rightLabel.setBounds( containerWidth - col3width, 0, col3width, rightLabel.getPreferredSize().height );

        // For example, a container 500 wide with columns of 86 and 70 leaves 500 - 86 - 70 = 344
        // for the title column.
        int col1width = containerWidth - col2width - col3width;
        int y = 0;
        for( int i = 0; i < rows; i++ ) {
            DownloadRow row = allRows[i];
            JLabel title = row.getTitleLabel();
            JLabel detail = row.getDetailLabel();
            JLabel status = row.getStatusLabel();
            JPanel panel = row.getActionPanel();
            Dimension d1 = title.getPreferredSize();
            Dimension d2 = detail.getPreferredSize();
            Dimension d3 = status.getPreferredSize();
            // All three cells share the height of the tallest label, so the row's labels line up.
            int cell_height = Math.max( d1.height, Math.max( d2.height, d3.height ) );
            int x = 0;
            title.setBounds( x, y, col1width, cell_height );
            x += col1width;
            detail.setBounds( x, y, col2width, cell_height );
            x += col2width;
            status.setBounds( x, y, col3width, cell_height );
            y += cell_height;
            // A hidden action panel takes no vertical space.
            if( panel.isVisible() ) {
                panel.setBounds( 0, y, containerWidth, panel.getPreferredSize().height );
                y += panel.getPreferredSize().height;
            }
            // Adds 1 pixel between rows.
            y += 1;
        }
    }

    public Dimension maximumLayoutSize( Container target ) {
        return null;
    }

    public Dimension minimumLayoutSize( Container container ) {
        return null;
    }

    /**
     * Must add up heights exactly as layoutContainer does, or the reported size will not match the
     * space the rows actually use.
     */
    public Dimension preferredLayoutSize( Container container ) {
        int rows = this.rows.size();
        DownloadRow[] allRows = new DownloadRow[rows];
        this.rows.toArray( allRows );

        // Reports the container's current width, so this layout never asks for extra horizontal
        // room; only the height is computed.
        int containerWidth = container.getWidth();
        int y = 0;
        for( int i = 0; i < rows; i++ ) {
            DownloadRow row = allRows[i];
            JLabel title = row.getTitleLabel();
            JLabel detail = row.getDetailLabel();
            JLabel status = row.getStatusLabel();
            JPanel panel = row.getActionPanel();

            Dimension d1 = title.getPreferredSize();
            Dimension d2 = detail.getPreferredSize();
            Dimension d3 = status.getPreferredSize();
            int cell_height = Math.max( d1.height, Math.max( d2.height, d3.height ) );
            y += cell_height;
            if( panel.isVisible() ) {
                y += panel.getPreferredSize().height;
            }
            y += 1;
        }
        return new Dimension( containerWidth, y );
    }

    /**
     * Both alignments are 0, meaning left and top.
     */
    public float getLayoutAlignmentX( Container target ) {
        return 0;
    }

    public float getLayoutAlignmentY( Container target ) {
        return 0;
    }
}
