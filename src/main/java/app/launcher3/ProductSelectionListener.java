/*
 * Keeps the detail pane in step with the product table: on each selection event it reads the
 * selected row's entry, picks an icon from the entry key, fills the name and edition labels and
 * passes the chosen Product, or null, to the launcher. The five icons are loaded once, when the
 * listener is built, from the resources folder of the install directory.
 */
package app.launcher3;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import app.update.InstallerContext2;
import app.util.Log;

/**
 * Updates the display pane for the selected product.
 */
class ProductSelectionListener implements ListSelectionListener {
	private final ProductLauncher owner;
	private final JTable table;
	private final ProductTableModel model;
	private final JLabel nameLabel;
	private final JLabel editionLabel;
	private final JLabel iconLabel;
	private final Icon jaltatorIcon;
	private final Icon sdeIcon;
	private final Icon dbvaIcon;
	private final Icon bpvaIcon;
	private final Icon agIcon;
	
	public ProductSelectionListener(ProductLauncher parent, JTable table,
									ProductTableModel model, JLabel nameLabel,
									JLabel editionLabel, JLabel iconLabel) {
		this.owner = parent;
		this.table = table;
		this.model = model;
		this.nameLabel = nameLabel;
		this.editionLabel = editionLabel;
		this.iconLabel = iconLabel;
		
		// Icons come from fixed file names read only here, so an image replaced later is not seen
		// by this listener.
		File dir = InstallerContext2.getInstance().getInstallDirectory();
		File resDir = new File(dir, "resources");
		this.jaltatorIcon = new ImageIcon(new File(resDir, "jaltator.png").getAbsolutePath());
		this.sdeIcon = new ImageIcon(new File(resDir, "sde.png").getAbsolutePath());
		this.dbvaIcon = new ImageIcon(new File(resDir, "dbva.png").getAbsolutePath());
		this.bpvaIcon = new ImageIcon(new File(resDir, "bpva.png").getAbsolutePath());
		this.agIcon = new ImageIcon(new File(resDir, "ag.png").getAbsolutePath());
	}

	public void valueChanged(ListSelectionEvent event)
	{
		// getSelectedRow gives -1 when nothing is selected, which takes the branch that clears the
		// pane.
		int index = table.getSelectedRow();
		if (index > -1)
		{
			ProductEntry ref = model.getEntry(index);
			// Keys "jaltator", "bpva" and "ag" must match exactly; "sde" and "dbva" match any key
			// with that prefix. Order matters only if one key could match more than one test.
			if (ProductEntry.getKey(ref).equals("jaltator"))
				this.iconLabel.setIcon(this.jaltatorIcon);
			else if (ProductEntry.getKey(ref).startsWith("sde"))
				this.iconLabel.setIcon(this.sdeIcon);
			else if (ProductEntry.getKey(ref).startsWith("dbva"))
				this.iconLabel.setIcon(this.dbvaIcon);
			else if (ProductEntry.getKey(ref).equals("bpva"))
				this.iconLabel.setIcon(this.bpvaIcon);
			else if (ProductEntry.getKey(ref).equals("ag"))
				this.iconLabel.setIcon(this.agIcon);
			else {
				// An unknown key is logged and the icon is cleared rather than left showing the
				// previous product's icon.
				Log.error(">> no icon: " + ProductEntry.getKey(ref));
				this.iconLabel.setIcon(null);
			}
			this.nameLabel.setText(ProductEntry.getName(ref));
			// Same rule as ProductEntry.getTitle: only "Simulacian" is shown without the "
			// Edition" suffix.
			if ("Simulacian".equals(ProductEntry.getEdition(ref)))
				this.editionLabel.setText(ProductEntry.getEdition(ref));
			else
				this.editionLabel.setText(ProductEntry.getEdition(ref) + " Edition");
			// Reports the source Product of the selected row, so the launcher's selection follows
			// the table.
			ProductLauncher.selectProduct(this.owner, ProductEntry.getSource(ref));
			
		} else {
			// With no row selected, the labels show "-" and null is passed to the launcher as the
			// selected product.
			this.iconLabel.setIcon(null);
			this.nameLabel.setText("-");
			this.editionLabel.setText("-");
			ProductLauncher.selectProduct(this.owner, null);
		}
	}
}
