package app.ui.table;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table header with group cells over its columns, painted by GroupedHeaderUI.
 */
public class HeaderView extends JTableHeader {
	/**
	 * Top-level groups only; nested groups are reached through them.
	 */
	private final Vector groups = new Vector();
	/**
	 * Column to the Vector of its groups, outermost first; rebuilt by updateGroups.
	 */
	private Hashtable columnGroups = new Hashtable();

	public HeaderView(TableColumnModel model) {
		super(model);
	}

	/**
	 * Installs the grouped UI on every look-and-feel change, in place of the default header UI.
	 */
	public void updateUI() {
		setUI(new GroupedHeaderUI());
	}

	public void addColumnGroup(HeaderGroupEntry group) {
		groups.add(group);
		updateGroups();
	}

	/**
	 * Finds again the groups of every column now in the column model.
	 */
	public void updateGroups() {
		Hashtable map = new Hashtable();
		// groups is still null if this runs during the JTableHeader constructor, before field
		// initialisers have run.
		if (groups != null && getColumnModel() != null) {
			Enumeration columns = getColumnModel().getColumns();
			while (columns.hasMoreElements()) {
				TableColumn column = (TableColumn) columns.nextElement();
				for (int i = 0; i < groups.size(); i++) {
					Vector path = new Vector();
					if (((HeaderGroupEntry) groups.get(i)).collectPath(column, path)) {
						map.put(column, path);
						// A column belongs to the first top-level group that holds it; later
						// groups are not searched.
						break;
					}
				}
			}
		}
		// The map is swapped in whole. Columns no longer in the model drop out.
		columnGroups = map;
	}

	/**
	 * The groups over the column, outermost first, or null if it has none.
	 */
	public Enumeration getColumnGroups(TableColumn column) {
		Vector path = columnGroups == null ? null : (Vector) columnGroups.get(column);
		return path == null ? null : path.elements();
	}
}
