/*
 * Exercises the colour table's cell editor through its popup palette, with all work on the event
 * thread. A test starts editing cell (0,0), clicks the editor's "..." button and takes the popup
 * from the menu selection path. Clearing the selected path after each test keeps an open popup
 * from carrying into the next one.
 */
package app.color;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ColorTableFrameTest {

	private ColorTableFrame frame;
	private JTable table;

	@Before
	public void openFrame() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame = new ColorTableFrame();
				// The table is the content pane's first child.
				table = (JTable) ((Container) frame.getContentPane()).getComponent(0);
			}
		});
	}

	@After
	public void closeFrame() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				MenuSelectionManager.defaultManager().clearSelectedPath();
				frame.dispose();
			}
		});
	}

	/**
	 * Matches a JComponent by tooltip, or a button by its text. This lets palette entries such as
	 * "Red" and the editor's "..." button be found the same way.
	 */
	private static Component find(Container c, String text) {
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof JComponent && (text.equals(((JComponent) children[i]).getToolTipText())
					|| children[i] instanceof AbstractButton && text.equals(((AbstractButton) children[i]).getText()))) {
				return children[i];
			}
			if (children[i] instanceof Container) {
				Component found = find((Container) children[i], text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Starts editing the cell and presses the editor's "..." button, which opens the palette. */
	private Container openPalette() {
		table.editCellAt(0, 0);
		// Validating lays out the editor component that editCellAt just added to the table, before
		// its button is searched for and clicked.
		frame.validate();
		((AbstractButton) find(table, "...")).doClick();
		// The first element of the selected path is the popup the button opened.
		MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
		return (Container) path[0].getComponent();
	}

	@Test
	public void paletteClickCommitsTheColourToTheTableModel() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				assertEquals(NamedColors.DEFAULT.getDefaultColor(), table.getValueAt(0, 0));
				Component red = find(openPalette(), "Red");
				// A left-button release with click count 1 at (4,4), dispatched straight to the
				// entry, is what commits the colour and stops editing.
				red.dispatchEvent(new MouseEvent(red, MouseEvent.MOUSE_RELEASED, 0L, 0, 4, 4, 1, false, MouseEvent.BUTTON1));
				assertFalse(table.isEditing());
				assertEquals(Color.red, table.getModel().getValueAt(0, 0));
			}
		});
	}

	@Test
	public void unspecifiedItemResetsTheCellToNull() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// A fresh editor with null allowed replaces the column's editor, so its palette
				// offers the "<Unspecified>" item.
				ColorCellEditor editor = new ColorCellEditor();
				editor.setNullAllowed(true);
				table.getColumnModel().getColumn(0).setCellEditor(editor);
				((AbstractButton) find(openPalette(), "<Unspecified>")).doClick();
				assertFalse(table.isEditing());
				assertNull(table.getModel().getValueAt(0, 0));
			}
		});
	}

	@Test
	public void editCanBeCancelledOnceThePaletteIsDismissed() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				openPalette();
				// While the palette is showing, cancelling leaves the cell in editing; once the
				// popup path is cleared, the same cancel ends editing.
				table.getCellEditor().cancelCellEditing();
				assertTrue(table.isEditing());
				MenuSelectionManager.defaultManager().clearSelectedPath();
				table.getCellEditor().cancelCellEditing();
				assertFalse(table.isEditing());
			}
		});
	}
}
