/*
 * Wizard page that copies product files on entry and shows progress in a ProgressPanel, which also
 * serves as the cancel handler. onEnter walks the product tree into CopyItems and starts a new
 * thread running CopyFilesTask. That task runs one FileCopyTask for each item through this panel,
 * then advances the wizard through CopyDoneTask. The page never reports done and refuses cancel
 * requests from the wizard; only its cancel method asks the progress panel to stop.
 */
package app.install.ui;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import app.navigation.Navigator;
import app.dialog.Dialogs;
import app.installer.ProductSetup;
import p.product2.ModelProduct;
import p.product2.Product;
import p.productfile.CopyModel;
import p.productfile.ModelCopyReader;
import app.ui.ProgressPanel;
import app.update.InstallerContext2;
import app.wizard.WizardPage;

public class InstallFilesPage extends WizardPage {
	private final JComponent panel;
	private final ProgressPanel cancelHandler;
	
	public InstallFilesPage() {
		JPanel symbolPanel = new JPanel();
		symbolPanel.setOpaque(false);
		symbolPanel.setLayout(new BoxLayout(symbolPanel, BoxLayout.Y_AXIS));
		
		// add the cancel handler
		ProgressPanel ph = new ProgressPanel();
		symbolPanel.add(ph.getComponent());
		this.cancelHandler = ph;

		this.panel = symbolPanel;		
	}

	/**
	 * If the panel reports that it could not cancel, a warning titled with the product name is
	 * shown.
	 */
	public void cancel() 	{
		boolean cancelled = cancelHandler.cancel();
		if (!cancelled) {
			Dialogs.showMessage(SwingUtilities.getRoot(getComponent()), "Cannot cancel the process", InstallerContext2.getInstance().getProduct().getName(), JOptionPane.WARNING_MESSAGE);
		}
	}

	public Component getComponent() {
		return panel;
	}

	public String getTitle() {
		return "Installing Files";
	}

	public String getDescription() {
		return "Files are being copied...";
	}

	public boolean isBackAllowed() {
		return false;
	}

	public void onEnter() {
    	ProductSetup setup = InstallerContext2.getInstance().getProduct();
    	
		Collection itemsToInstall = new ArrayList();
		File repoDir = InstallerContext2.getInstance().getInstallDirectory();
        Product[] repoItems = setup.toItemArray();
        int len2 = (repoItems == null) ? 0 : repoItems.length;
        for (int i = 0; i < len2; i++)
            collectItems(repoItems[i], repoDir, itemsToInstall);
        
        CopyItem[] itemArr = new CopyItem[itemsToInstall.size()];
        itemsToInstall.toArray(itemArr);
		
		// The copy runs on its own thread, so onEnter returns at once and the event thread is not
		// blocked while files are copied.
		new Thread(new CopyFilesTask(this, itemArr)).start();
	}

	/**
	 * Removes every child of the panel, the progress component included.
	 */
	public void onLeave() {
		panel.removeAll();
	}

	public boolean isDone() {
		return false;
	}

	public boolean requestCancel() {
		Dialogs.showMessage(SwingUtilities.getRoot(getComponent()), "Cannot cancel the process", InstallerContext2.getInstance().getProduct().getName(), JOptionPane.WARNING_MESSAGE);
		return false;
	}

	public boolean isFinishEnabled() {
		return false;
	}

	public boolean isCancelable() {
		return false;
	}
	
	static ProgressPanel getCancelHandler(InstallFilesPage page) {
		return page.cancelHandler;
	}
	
	static Navigator getOwnerController(InstallFilesPage page) {
		return page.getNavigator();
	}
	
	/**
	 * Adds a CopyItem for this product if it is selected or already installed, then recurses into
	 * its child products in either case, so an unselected parent can still have selected children
	 * copied. Items are collected depth-first, each parent before its children.
	 */
	private void collectItems(Product item, File repoDir, Collection itemsToInstall) {
		boolean selected = item.getSettings().isSelected() || item.getSettings().isInstalled();
		if (selected) {
			CopyModel[] models;
			// Only ModelProduct items have copy models read from the repository directory; any
			// other product gets null models.
			if (item instanceof ModelProduct)
				models = ModelCopyReader.readCopyModels(repoDir, (ModelProduct)item);
			else
				models = null;
			itemsToInstall.add(new CopyItem(this, item, models));
		}
		
		Iterator itSubproducts = item.getSettings().getChildProducts();
		if (itSubproducts != null) {
			while (itSubproducts.hasNext()) {
				Product subitem = (Product)itSubproducts.next();
				collectItems(subitem, repoDir, itemsToInstall);
			}
		}
	}
}
