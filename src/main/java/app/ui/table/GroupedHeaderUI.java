/*
 * Paints a table header in which columns may carry stacked group headers above their own header
 * cell, and sizes the header to fit them. paint first has the HeaderView refresh its groups. It
 * then walks the columns left to right, painting each group rectangle of a column and then the
 * column cell in the height the groups leave. computeHeaderHeight takes the tallest stack of
 * column cell plus groups, and getPreferredSize sums column widths and margins. The header must be
 * a HeaderView, because paint, computeHeaderHeight and the mouse handler all cast it.
 */
package app.ui.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class GroupedHeaderUI extends BasicTableHeaderUI {
     
    public void paint(Graphics g, JComponent c) {
        Rectangle clipBounds = g.getClipBounds();
        
        TableColumnModel columnModel = header.getColumnModel();
        if (columnModel == null) {
            return;
        }
        ((HeaderView)header).updateGroups();
        int col = 0;
        // Size of this header
        Dimension size = header.getSize();
        // Bounding rect of all column headers
        Rectangle cellRect = new Rectangle(0, 0,size.width, size.height);
        // Group header rectangles, computed once per group
        Hashtable drawnGroups = new Hashtable();
 
        // store size and location of all groups headers
        Enumeration cols = header.getColumnModel().getColumns();
        while (cols.hasMoreElements()) {
        	// Each column starts from the full header height at y 0, then moves down past each
        	// group above it.
        	cellRect.height = size.height;
        	cellRect.y = 0;
            TableColumn aColumn = (TableColumn) cols.nextElement();
          // Get group enumerator
            Enumeration groups = ((HeaderView)header).getColumnGroups(aColumn);
            // We have group headers on top of this column?
            if (groups != null) {
                int groupHeight = 0;
                // While we still have groups headers
                while (groups.hasMoreElements()) {
                    HeaderGroupEntry group = (HeaderGroupEntry) groups.nextElement();
                    // Get size and ready state of group header
                    Rectangle groupRect = (Rectangle) drawnGroups.get(group);
                    // we have not been here before
                    if (groupRect == null) {
                        groupRect = new Rectangle(cellRect);
                        // Compute preferred size
                        Dimension d = group.getSize(header.getTable());
                        groupRect.width = d.width;
                        groupRect.height = d.height;
                        drawnGroups.put(group,groupRect);                        
                    }
                	// A shared group is painted again for each column it covers, always at its
                	// stored rectangle.
                	paintGroupHeader(g,groupRect,group);
                    groupHeight+=groupRect.height;
                    // Example: header height 60 with groups 20 and 15 high leaves the column cell
                    // at y 35 with height 25.
                    cellRect.height = size.height - groupHeight;
                    cellRect.y = groupHeight;                
                }
            }
            cellRect.width = aColumn.getWidth();
            // Only cells meeting the clip are painted, but x still advances for every column, so
            // later cells keep their positions.
            if(cellRect.intersects(clipBounds))
            	paintColumnHeader(g,cellRect,col);
            cellRect.x += cellRect.width;
            col ++;
        } 
     
    }
     

    private void paintColumnHeader(Graphics g,Rectangle cellRect, int col) {
     
         TableColumn aColumn = header.getColumnModel().getColumn(col);
         // Uses the table header's default renderer with row -1 and the view column index, the
         // same call computeHeaderHeight makes for sizing.
         Component comp = header.getTable().getTableHeader().getDefaultRenderer().
       getTableCellRendererComponent(header.getTable(),
             aColumn.getHeaderValue(),false,false,-1,col);
       rendererPane.add(comp);
       rendererPane.paintComponent(g,comp,header,cellRect.x,cellRect.y,
            cellRect.width,cellRect.height,true);      
     
    }
     
     
private void paintGroupHeader(Graphics g,Rectangle groupRect, HeaderGroupEntry group) {
     
	 // The group's own renderer is used with row and column -1; the paint position and size come
	 // from the stored rectangle, not from the renderer.
	 Component comp = group.getRenderer().getTableCellRendererComponent(header.getTable(),
		 group.getHeaderValue(),false,false,-1,-1);
		 rendererPane.add(comp);
		 rendererPane.paintComponent(g,comp,header,groupRect.x,groupRect.y,
		 groupRect.width,groupRect.height,true);			 
}
     
/**
 * For each column, adds the header cell's preferred height to the heights of all its groups and
 * returns the largest sum; columns with 18+20 and 18 give 38.
 */
private int computeHeaderHeight() {
        int maxHeight = 0;
         
       TableColumnModel columnModel = header.getColumnModel();
         for (int column = 0; column < columnModel.getColumnCount(); column++) {
             TableColumn aColumn = columnModel.getColumn(column);
         int cellHeight = 0;
         Component comp = header.getTable().getTableHeader().getDefaultRenderer().
         getTableCellRendererComponent(header.getTable(),
             aColumn.getHeaderValue(),false,false,-1,column);
         
         
         cellHeight += comp.getPreferredSize().height;
         // Ask for group headers sizes
         Enumeration enumeration = ((HeaderView)header).getColumnGroups(aColumn);
         if (enumeration != null) {
             while (enumeration.hasMoreElements()) {
                 HeaderGroupEntry entry = (HeaderGroupEntry)
       enumeration.nextElement();
                 cellHeight += entry.getSize(header.getTable()).height;
             }
         }
         maxHeight = Math.max(maxHeight, cellHeight);
         }
         return maxHeight;
}
     
     
private Dimension computeHeaderSize(long width) {
        TableColumnModel columnModel = header.getColumnModel();
        // Adds one column margin per column; the long arithmetic and the clamp to
        // Integer.MAX_VALUE keep a huge total from wrapping negative when cast to int.
        width += columnModel.getColumnMargin() * columnModel.getColumnCount();
        if (width > Integer.MAX_VALUE) {
            width = Integer.MAX_VALUE;
        }
        return new Dimension((int) width, computeHeaderHeight());
}
     
    public Dimension getPreferredSize(JComponent c) {
        // Summed as long so many wide columns cannot overflow before computeHeaderSize clamps the
        // result.
        long width = 0;
        Enumeration enumeration = header.getColumnModel().getColumns();
        while (enumeration.hasMoreElements()) {
            TableColumn aColumn = (TableColumn) enumeration.nextElement();
            width = width + aColumn.getPreferredWidth();
        }
        return computeHeaderSize(width);
    }
     
    protected MouseInputListener createMouseInputListener() {
        // Mouse input goes to GroupedHeaderMouseHandler with the header cast to HeaderView.
        return new GroupedHeaderMouseHandler(this, (HeaderView) header);
    }
 
}
