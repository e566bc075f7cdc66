package app.ui.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

import app.icon.ArrowIcon;
import app.icon.ShadedArrowIcon;

/**
 *  Column header renderer that shows an up or down arrow on the column the
 *  table model is sorted by. Under Nimbus, the table header's default renderer
 *  paints the cell behind the button.
 */
public class HeaderCellRenderer implements TableCellRenderer {
	private static boolean nimbusActive;
	/**
	 * Global flag shared by every renderer and button; set it before renderers are built so their
	 * fill setting matches.
	 */
	public static void setNimbusActive(boolean active){
		nimbusActive = active;
	}
	
	public static boolean isNimbusActive(){
		return nimbusActive;
	}
	
	public final static int SORT_NONE 		 = 0;
	/**
	 * Used as a horizontal text position; 2 equals SwingConstants.LEFT, so the text is placed left
	 * of the arrow icon.
	 */
	public final static int TEXT_RIGHT 		 = 2;
	public final static int SORT_ASCENDING = 1;
	/**
	 * -1 means no column is drawn pressed.
	 */
	protected int sortedColumn = -1;
	HeaderCellButton plainButton, ascendingButton, descendingButton;
	private final TableCellRenderer defaultRenderer;

	public HeaderCellRenderer(){
		this(null);
	}
	
	/**
	 * Checks the active look-and-feel class name, independent of the nimbusActive flag.
	 */
	public static boolean isNotNimbus(){
		return (UIManager.getLookAndFeel().getClass().getName().indexOf("NimbusLookAndFeel")<0);
	}

	/**
	 * Under Nimbus a table is required, since its header is read right away; the no-argument
	 * constructor passes null and so works only outside Nimbus.
	 */
	public HeaderCellRenderer(JTable table){
		if (!isNotNimbus()) {
			TableCellRenderer renderer = null;
			JTableHeader header = table.getTableHeader();
			if (header != null) {
				renderer = header.getDefaultRenderer();
			} 
			defaultRenderer = renderer;
		} else {
			defaultRenderer = null;
		}
		sortedColumn = -1;
		plainButton = new HeaderCellButton(this, null);
		plainButton.setMargin(new Insets(0,0,0,0));
		plainButton.setHorizontalAlignment(SwingConstants.LEADING);
		plainButton.setContentAreaFilled(isNimbusActive());
		
		ascendingButton = new HeaderCellButton(this, null);
		ascendingButton.setMargin(new Insets(0,0,0,0));
		ascendingButton.setHorizontalAlignment(SwingConstants.LEADING);
		ascendingButton.setHorizontalTextPosition(TEXT_RIGHT);
		// With a delegate renderer painting behind the button, plain arrows are used; otherwise
		// shaded arrows with a separate pressed icon.
		if(defaultRenderer != null){
			ascendingButton.setIcon(new ArrowIcon(ArrowIcon.UP));
			ascendingButton.setPressedIcon(new ArrowIcon(ArrowIcon.UP));
		} else {
			ascendingButton.setIcon(new ShadedArrowIcon(ArrowIcon.UP, false, false));
			ascendingButton.setPressedIcon(new ShadedArrowIcon(ArrowIcon.UP, false, true));
		}
		ascendingButton.setContentAreaFilled(isNimbusActive());
		
		descendingButton = new HeaderCellButton(this, null);
		descendingButton.setMargin(new Insets(0,0,0,0));
		descendingButton.setHorizontalAlignment(SwingConstants.LEADING);
		descendingButton.setHorizontalTextPosition(TEXT_RIGHT);
		if(defaultRenderer != null){
			descendingButton.setIcon(new ArrowIcon(ArrowIcon.DOWN));
			descendingButton.setPressedIcon(new ArrowIcon(ArrowIcon.DOWN));
		} else {
			descendingButton.setIcon(new ShadedArrowIcon(ArrowIcon.DOWN, false, false));
			descendingButton.setPressedIcon(new ShadedArrowIcon(ArrowIcon.DOWN, false, true));
		}
		descendingButton.setContentAreaFilled(isNimbusActive());
		// All three buttons share the look-and-feel header cell border.
		Border border = UIManager.getBorder("TableHeader.cellBorder");
		plainButton.setBorder(border);
		ascendingButton.setBorder(border);
		descendingButton.setBorder(border);
	}

	/**
	 * Returns the plain, ascending or descending button for the given column,
	 * styled like the table header. The column the model is sorted by gets
	 * an arrow button.
	 *  @param table The JTable the header belongs to.
	 *  @param value The object being rendered; null renders an empty label.
	 *  @return the Component used for rendering.
	 */
	public Component getTableCellRendererComponent(
			JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int column) {
		
		HeaderCellButton currentButton = plainButton;
		// The column is converted before the table null check, so a null table fails here.
		int modelColumn = table.convertColumnIndexToModel(column);
		if (table != null ) {
			// The table model must be a SortableTableModel, or this cast throws.
			SortableTableModel model = (SortableTableModel) table.getModel();
			if (model.getSortColumn() == modelColumn) {
				if (isSortedBy(model)) {
					currentButton = ascendingButton;
				} else {
					currentButton = descendingButton;
				}
			}
		}
		/**
		 * Adapt the look of the sorting buttons to that of the current 
		 * column header.
		 */
		JTableHeader h = table.getTableHeader();
		if (h != null){
			currentButton.setForeground(h.getForeground());
			currentButton.setBackground(h.getBackground());
			currentButton.setFont(h.getFont());
		}
		// Header label doesn't depend on sort order
		String label = value == null ? "" : value.toString();
		currentButton.setText(
			label
		);
		// Pressed and armed track setSortedColumn, not the sort column of the model.
		boolean armed = modelColumn == this.sortedColumn;
		
		currentButton.getModel().setPressed(armed);
		currentButton.getModel().setArmed(armed);
		if (defaultRenderer != null) {
			// The delegate gets an empty value so only its background and border show beneath the
			// button text.
			Component delegate = defaultRenderer.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, column);
			currentButton.setDelegate(delegate);
			if (delegate instanceof JComponent) {
				JComponent c = (JComponent) delegate;
				// The delegate border is only taken when no look-and-feel header border was
				// installed.
				if(currentButton.getBorder() == null){
					currentButton.setBorder(c.getBorder());
				}
				Dimension size = c.getSize();
				Dimension currentSize = currentButton.getSize();
				if(size == null){ 
					size = new Dimension(0,0);
				}
				if (currentSize == null){
					currentSize = new Dimension(0,0);
				}
				// Sizes only grow: each dimension becomes the larger of button and delegate, for
				// example 80x20 with 60x24 gives 80x24.
				if(size.width > currentSize.width || size.height > currentSize.height){
					int width = Math.max(size.width, currentSize.width);
					int height = Math.max(size.height, currentSize.height);
					currentButton.setSize(new Dimension(width, height));
				}
				size = c.getPreferredSize();
				currentSize = currentButton.getPreferredSize();
				if(size == null){ 
					size = new Dimension(0,0);
				}
				if (currentSize == null){
					currentSize = new Dimension(0,0);
				}
				if(size.width > currentSize.width || size.height > currentSize.height){
					int width = Math.max(size.width, currentSize.width);
					int height = Math.max(size.height, currentSize.height);
					currentButton.setPreferredSize(new Dimension(width, height));
				}
			}
		}
		return currentButton;
	}

	/**
	 * Override point for deciding which arrow shows on the sorted column; true selects the
	 * ascending button.
	 */
	protected boolean isSortedBy(SortableTableModel m){
		return m.isAscending();
	}

	/**
	 *	Sets the model column whose header button is drawn pressed.
	 *	@param column the model index of the column
	 */
	public void setSortedColumn(int column){
		this.sortedColumn = column;
	}

	/**
	 * 	Set the horizontal alignment of all header buttons, as in SwingConstants.LEFT or SwingConstants.RIGHT.
	 */
	public void setAlignment(int alignment){
		ascendingButton.setHorizontalAlignment(alignment);
		descendingButton.setHorizontalAlignment(alignment);
		plainButton.setHorizontalAlignment(alignment);
	}
	
}
