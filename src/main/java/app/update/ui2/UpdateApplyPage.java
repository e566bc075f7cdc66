/*
 * Provides the wizard section that applies updates to every installed model product. expand hides
 * both progress panels and starts a new thread running a ReloadTask given this page; the static
 * runUpdates and getController accessors let such package-level helpers reach applyUpdates and the
 * controller. applyUpdates collects products recursively from the installer context, counts the
 * files their copy models name to size the second bar, then runs one ProductUpdateTask per product
 * through the first panel. collapse fills the second bar to its maximum.
 */
package app.update.ui2;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import app.collapse.Section;
import app.collapse.SectionList;
import app.collapse.UpdateWizard;
import app.files.FileUtils;
import app.install.ProductFileConfig;
import p.product2.ModelProduct;
import p.product2.Product;
import app.ui.ProgressPanel;
import app.update.InstallerContext2;
import app.update4.ProductUpdateTask;
import app.widgets.ComponentFactory;
import p.productfile.CopyModel;
import p.productfile.ModelCopyReader;

public class UpdateApplyPage implements Section {
    private final JComponent rootPanel;
    private final UpdateWizard wizard;
    private final String title;
    private final ProgressPanel firstProgress;
    private final ProgressPanel secondProgress;

    /**
     * Set by attach; isEnabled and getController read it, so it must be attached before either
     * runs.
     */
    private SectionList controller;

    public UpdateApplyPage(UpdateWizard wizard) {
        this(wizard, "Apply updates");
    }

    public UpdateApplyPage(UpdateWizard wizard, String title) {
        this.wizard = wizard;
        this.title = title;

        JLabel lblTitle = new JLabel(title);
        lblTitle.setFont(lblTitle.getFont().deriveFont(20f));

        String message;
        // Product codes 'b' and 'c' get the short message; every other code gets the longer
        // integration notice.
        switch (InstallerContext2.getInstance().getProductCode()) {
            case 'b':
            case 'c':
                message = "Finalizing...";
                break;
            default:
                message = "Finalizing IDE integration. May process few minutes especially for SDE or DBVA for Visual Studio.";
                break;
        }

        final JTextArea lblMessage = ComponentFactory.createTextArea(message);
        final ProgressPanel firstProgress = new ProgressPanel();
        firstProgress.setIndeterminate(false);

        final ProgressPanel secondProgress = new ProgressPanel();
        secondProgress.setIndeterminate(false);
        
        final Component glue = Box.createGlue();

        final JPanel rootPanel = new JPanel();
        rootPanel.setBorder(BorderFactory.createEmptyBorder(30, 30, 30, 15));
        rootPanel.setOpaque(false);

        final GridBagLayout lay = new GridBagLayout();
        rootPanel.setLayout(lay);

        // One constraints object is reused for every row; GridBagLayout.setConstraints stores a
        // copy, so later edits leave earlier rows unchanged.
        final GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        lay.setConstraints(lblTitle, c);

        c.insets.top = 14;
        // The left inset grows by 28 to indent the message and both progress panels under the
        // title, and is taken back off before the glue.
        c.insets.left += 28;
        lay.setConstraints(lblMessage, c);

        c.insets.top = 5;
        lay.setConstraints(firstProgress.getComponent(), c);

        c.insets.top = 28;
        lay.setConstraints(secondProgress.getComponent(), c);

        c.insets.left -= 28;
        // The glue takes all spare vertical weight, pushing the other rows to the top.
        c.weighty = 1;
        lay.setConstraints(glue, c);

        rootPanel.add(lblTitle);
        rootPanel.add(lblMessage);
        rootPanel.add(firstProgress.getComponent());
        rootPanel.add(secondProgress.getComponent());
        rootPanel.add(glue);

        this.rootPanel = rootPanel;
        this.firstProgress = firstProgress;
        this.secondProgress = secondProgress;
    }

    public void attach(SectionList controller) {
        this.controller = controller;
    }

    public SectionList getList() {
        return controller;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        // With no selection only the section at index 0 is enabled; otherwise a section is enabled
        // when the selected index is at or past its own, e.g. selected index 2 enables sections 0,
        // 1 and 2.
        int index = getList().indexOf(this);
        if (getList().getSelected() == null) {
            return index == 0;
        }
        else {
            return getList().getSelectedIndex() >= index;
        }
    }

    public void expand() {
        // Both panels start hidden; applyUpdates shows them again only when at least one product
        // is found.
        firstProgress.getComponent().setVisible(false);
        secondProgress.getComponent().setVisible(false);
        Thread th = new Thread(new ReloadTask(this));
        th.start();
    }

    public void collapse() {
        try {
            // Filling the bar on collapse shows the work as complete; any exception from the bar
            // is swallowed so collapsing cannot fail.
            if (secondProgress!=null && secondProgress.getProgressBar().getMaximum()>0) {
                secondProgress.getProgressBar().setValue(secondProgress.getProgressBar().getMaximum());
            }
        }
        catch (Exception ex) {
            // ignore
        }
    }

    public void refresh() {
    }

    public JComponent getContent() {
        return rootPanel;
    }

    public boolean isCompact() {
        return true;
    }

    private ModelProduct[] collectProducts() {
        // Visits each top-level item of the installer's product depth-first; a null item array
        // gives an empty result.
        final Collection result = new ArrayList();

        final Product[] subs = InstallerContext2.getInstance().getProduct().toItemArray();
        int scount = subs==null ? 0 : subs.length;
        for (int i=0; i<scount; i++) {
            collectProductsInto(subs[i], result);
        }

        final ModelProduct[] models = new ModelProduct[result.size()];
        result.toArray(models);
        return models;
    }

    private void collectProductsInto(Product product, Collection result) {
        // Files are loaded before the installed check, so uninstalled products are loaded too; an
        // uninstalled product also ends the walk into its children.
        ProductFileConfig.loadProductFiles(product);

        if (!product.getSettings().isInstalled()) return;

        // Only ModelProduct instances are kept, but children of any installed product are still
        // visited.
        if (product instanceof ModelProduct) {
            result.add(product);
        }

        final Iterator search = product.getSettings().getChildProducts();
        if (search!=null) {
            while (search.hasNext()) {
                collectProductsInto((Product) search.next(), result);
            }
        }
    }

    private void applyUpdates() {
        final ModelProduct[] products = collectProducts();
        final int pcount = products==null ? 0 : products.length;
        if (pcount>0) {
            final File dir = InstallerContext2.getInstance().getInstallDirectory();
            // Visibility changes only while the first panel is hidden, as after expand; the second
            // panel appears only when more than one product is updated.
            if (!firstProgress.getComponent().isVisible()) {
                firstProgress.getComponent().setVisible(true);
                if (pcount>1) {
                    secondProgress.getComponent().setVisible(pcount>1);
                    secondProgress.setMessage("Updating "+pcount+" Products");
                }
            }

            // count files to copy
            int filecount = 0;
            // The total sums files under each copy model's source path relative to the install
            // directory, e.g. two models holding 120 and 30 files give a maximum of 150.
            for (int i=0; i<pcount; i++) {
                CopyModel[] models = ModelCopyReader.readCopyModels(dir, products[i]);
                int mcount = models==null ? 0 : models.length;
                for (int j=0; j<mcount; j++) {
                    filecount += FileUtils.countFiles(new File(dir, models[j].getFrom()));
                }
            }

            // update progress max value
            secondProgress.getProgressBar().setMaximum(filecount);

            // process updates
            for (int i=0; i<pcount; i++) {
                ModelProduct product = products[i];
                // The counter is one-based, e.g. the second of three products shows [2/3].
                secondProgress.setMessage("Updating "+pcount+" Products ["+(i+1)+"/"+pcount+"]");
                secondProgress.setTitle(product.getFullDirName());
                // Each product's task is handed the second panel, whose maximum was set to the
                // file total above.
                firstProgress.runTask(new ProductUpdateTask(product, secondProgress), true);
            }
            secondProgress.setMessage("Done");
        }
    }
    
    /**
     * Every component gets the same fixed grey, whatever is passed in.
     */
    public Color colorFor(JComponent compo) {
        return new Color(0xA0A0A0);
    }

    public void applyTo(JComponent compo) {
        compo.setForeground(colorFor(compo));
    }

    public JComponent wrap(JComponent compo) {
        return compo;
    }

    static void runUpdates(UpdateApplyPage page) {
        page.applyUpdates();
    }

    static SectionList getController(UpdateApplyPage page) {
        return page.controller;
    }
}
