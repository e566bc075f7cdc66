/*
 * onEnter rebuilds the page each time from the current setup's products, grouping the visible ones
 * by their ProductInfo in first-seen order. createGroup builds a titled badge per group and
 * createRow a check box per product. Each box's SelectionListener writes changes into that
 * product's settings. canProceed reads those settings back and warns in a dialog when nothing, or
 * none of the mandatory products, is selected.
 */
package app.products;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import app.dialog.Dialogs;
import app.hyperlink.LinkHighlighter;
import app.hyperlink.LinkTextArea;
import app.installer.ProductSetup;
import app.ui.StatusBadge;
import app.update.InstallerContext2;
import app.widgets.ComponentFactory;
import app.wizard.WizardPage;
import p.product2.Product;
import p.product2.ProductInfo;

/**
 * Wizard page with one check box per product of the setup, grouped by product family. Hidden
 * products are not listed; a product that cannot be installed is unchecked and disabled, a locked
 * one keeps its state and is disabled, both with their reason. The boxes start as the products
 * are preselected. At least one product must be chosen, and at least one of the mandatory ones
 * when there are any.
 */
public class ProductSelectPage extends WizardPage {

	/**
	 * Outer container whose content is replaced on every onEnter, so the component handed to the
	 * wizard stays the same.
	 */
	private final JPanel panel;

	public ProductSelectPage() {
		panel = new JPanel(new BorderLayout());
		panel.setOpaque(false);
	}

	public Component getComponent() {
		return panel;
	}

	public String getTitle() {
		return "Select Products";
	}

	public String getDescription() {
		return "Select the product(s) to install.";
	}

	public boolean isBackAllowed() {
		return false;
	}

	/**
	 * Lists the products again, so the boxes show the current selection.
	 */
	public void onEnter() {
		Product[] products = InstallerContext2.getInstance().getProduct().toItemArray();
		// LinkedHashMap keeps groups in the order their first product appears. Products whose info
		// is null share one group keyed by null, titled Products.
		Map groups = new LinkedHashMap();
		for (int i = 0; i < products.length; i++) {
			if (!products[i].isVisible()) {
				continue;
			}
			ProductInfo info = products[i].getInfo();
			List group = (List) groups.get(info);
			if (group == null) {
				group = new ArrayList();
				groups.put(info, group);
			}
			group.add(products[i]);
		}

		JPanel list = new JPanel();
		list.setOpaque(false);
		list.setLayout(new BoxLayout(list, BoxLayout.Y_AXIS));
		for (Iterator it = groups.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry entry = (Map.Entry) it.next();
			list.add(createGroup((ProductInfo) entry.getKey(), (List) entry.getValue()));
		}
		list.add(Box.createVerticalGlue());

		// Old content is dropped before the new scroll pane is added. revalidate and repaint make
		// Swing lay out and redraw the replaced tree.
		panel.removeAll();
		JScrollPane scroll = new JScrollPane(list);
		scroll.setBorder(null);
		scroll.setOpaque(false);
		scroll.getViewport().setOpaque(false);
		panel.add(scroll, BorderLayout.CENTER);
		panel.revalidate();
		panel.repaint();
	}

	private JComponent createGroup(ProductInfo info, List products) {
		// The title is the name plus the version when there is one, e.g. name X and version 6.1
		// give "X 6.1".
		StatusBadge group = new StatusBadge(info == null ? "Products"
				: info.getName() + (info.getVersion() == null ? "" : " " + info.getVersion()));
		JPanel rows = new JPanel();
		rows.setOpaque(false);
		rows.setLayout(new BoxLayout(rows, BoxLayout.Y_AXIS));
		if (info != null && info.getDescription() != null) {
			JComponent description = ComponentFactory.createTextArea(info.getDescription());
			description.setAlignmentX(Component.LEFT_ALIGNMENT);
			rows.add(description);
		}
		for (Iterator it = products.iterator(); it.hasNext(); ) {
			rows.add(createRow((Product) it.next()));
		}
		group.add(rows, BorderLayout.CENTER);
		return group;
	}

	private JComponent createRow(Product product) {
		JCheckBox box = new JCheckBox(product.getFullDirName());
		box.setOpaque(false);
		boolean installable = product.isInstallable();
		// A product that cannot be installed is deselected in its settings, not just on screen, so
		// canProceed does not count it.
		if (!installable && product.getSettings().isSelected()) {
			product.getSettings().setSelected(false);
		}
		box.setSelected(product.getSettings().isSelected());
		// Locked products keep their stored state but cannot be toggled.
		box.setEnabled(installable && !product.isLocked());
		// The listener is added after setSelected, so setting the initial state does not write
		// back to the settings.
		box.addItemListener(new SelectionListener(product, box));

		JPanel row = new JPanel();
		row.setOpaque(false);
		row.setLayout(new BoxLayout(row, BoxLayout.Y_AXIS));
		row.setAlignmentX(Component.LEFT_ALIGNMENT);
		box.setAlignmentX(Component.LEFT_ALIGNMENT);
		row.add(box);
		String reason = product.getHelpUrl();
		// The getHelpUrl text is shown as the reason only under a disabled box, with the product's
		// dependencies highlighted in it.
		if (!box.isEnabled() && reason != null) {
			LinkTextArea text = ComponentFactory.createLinkTextArea(reason);
			text.install(new LinkHighlighter(), true);
			if (product.getDependencies() != null) {
				text.highlight(product.getDependencies());
			}
			text.setAlignmentX(Component.LEFT_ALIGNMENT);
			row.add(text);
		}
		return row;
	}

	public boolean canProceed() {
		ProductSetup setup = InstallerContext2.getInstance().getProduct();
		Product[] products = setup.toItemArray();
		boolean any = false;
		boolean anyMandatory = false;
		boolean mandatoryChosen = false;
		StringBuffer mandatoryNames = new StringBuffer();
		// Every product counts here, hidden ones too, because the loop runs over the full item
		// array rather than the listed rows.
		for (int i = 0; i < products.length; i++) {
			boolean selected = products[i].getSettings().isSelected();
			any |= selected;
			if (products[i].getSettings().isMandatory()) {
				anyMandatory = true;
				mandatoryChosen |= selected;
				if (mandatoryNames.length() > 0) {
					mandatoryNames.append(", ");
				}
				mandatoryNames.append(products[i].getFullDirName());
			}
		}
		String message = null;
		// An empty selection is reported first, and the mandatory check applies only once
		// something is chosen. E.g. with mandatory A and B both unchecked and C checked, the
		// message lists "A, B".
		if (!any) {
			message = "Please select at least one product to install.";
		} else if (anyMandatory && !mandatoryChosen) {
			message = "Please select at least one of: " + mandatoryNames + ".";
		}
		if (message != null) {
			Dialogs.showMessage(SwingUtilities.getRoot(panel), message, setup.getName(),
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		// The base page decides only when both checks pass.
		return super.canProceed();
	}
}
