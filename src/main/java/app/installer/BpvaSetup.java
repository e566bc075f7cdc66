/*
 * Builds the Business Process Visual ARCHITECT setup wizard. The constructor calls runSetup, whose
 * defineItems adds the BPVA edition and the FenriLix installer, each with its own ProductInfo and
 * page factory, and marks both mandatory. During finish, installItem registers each selected item
 * for later uninstall and, off Windows, marks the command line scripts executable. uninstallItem
 * cleans an item unless setup finished with it selected.
 */
package app.installer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import app.braratro.BpvaProductEdition;
import app.braratro.VisualArchitectProduct;
import app.update.InstallerContext2;
import app.fenrilix.FenriLixInstaller;
import app.fenrilix.FenriLixPlugin;
import app.setup.ChoicePanelFactory;
import p.product2.Product;
import p.product2.ProductInfo;
import app.settings.ComponentSettings;
import app.uninstall.ItemUninstaller;
import app.util.Log;
import app.util.Platform;
import app.util.ResourceLocator;

/** BPVA setup wizard. */
public class BpvaSetup extends ProductSetup
{
    
    /** Creates a BPVA setup wizard. */
    public BpvaSetup() {
        super("Business Process Visual ARCHITECT Installation", "icon/VPLogo.png", "icon/BPVASuite_frame.png");
        // Must follow the super call, because defineItems relies on the item list and page
        // bindings that the base constructor creates.
        runSetup();
    }

    /** Configures the setup wizard. */
    protected final void defineItems() {
        final ProductInfo info = new VisualArchitectProduct();
        final ProductInfo pluginInfo = new FenriLixPlugin();
        Product item = new BpvaProductEdition();
        addItem(item, info);
        bindPage(item, new app.setup.ProductSetup(ResourceLocator.getInstance().getIcon("icon/BPVATitle.png")));
        final ComponentSettings bpva = item.getSettings();
        bpva.setMandatory(true);
        bpva.setDefaultSelected(true);
        // plugins
        item = new FenriLixInstaller();
        addItem(item, pluginInfo);
        bindPage(item, new ChoicePanelFactory(false));
        item.getSettings().setMandatory(true);
    }
    
    /**
     * Installs a product and, off Windows, makes the command line scripts executable.
     *
     * @param item Setup product.
     */
    protected void installItem(final Product item) {
        // Only registration depends on the selection; the chmod block below runs for every item,
        // so with both items it runs twice.
        if (item.getSettings().isSelected())
            ItemUninstaller.register(item);
        try {
            if (!Platform.isWindows()) {
                final Collection c = new ArrayList();
                c.add("ExportDiagramImage.sh");
                c.add("ExportXMI.sh");
                c.add("ExportXML.sh");
                c.add("GenerateORM.sh");
                c.add("GenerateReport.sh");
                c.add("ImportXMI.sh");
                c.add("ImportXML.sh");
                c.add("InstantGenerator.sh");
                c.add("InstantReverse.sh");
                c.add("JavaCodeSync.sh");
                c.add("ProjectPublisher.sh");
                c.add("UpdateTeamworkProject.sh");
                c.add("Plugin.sh");
                c.add("ExportExcel.sh");
                c.add("ImportExcel.sh");
                String[] names = new String[c.size()];
                c.toArray(names);
                final File installDirectory = InstallerContext2.getInstance().getInstallDirectory();
                final File bin = new File(installDirectory, "scripts");
                final String cmd = "chmod";
                String flags = "u+x";
                final Runtime rt = Runtime.getRuntime();
                File file;
                String[] exe = new String[3];
                exe[0] = cmd;
                exe[1] = flags;
                // Scripts missing from the scripts folder are skipped; exe is reused and only its
                // path slot changes between calls.
                for (int i = 0, n = names.length; i < n; ++i) {
                    file = new File(bin, names[i]);
                    if (file.exists()) {
                        exe[2] = file.getAbsolutePath();
                        // Runtime.exec starts chmod and returns without waiting for it to finish.
                        rt.exec(exe);
                    }
                }
            }
        }
        catch (final Exception e) {
            // An exception on any script ends the loop, so the scripts after it stay unchanged.
            Log.error(e);
        }
    }
    
    /**
     * Uninstalls a product unless setup is done and the product was chosen.
     *
     * @param item Setup product.
     */
    protected void uninstallItem(final Product item) {
        final ComponentSettings config = item.getSettings();
        
        // Before finish every item is cleaned; after it, only items left unselected.
        if (!isDone() || !config.isSelected())
            ItemUninstaller.cleanProduct(item);
    }
    
    public String getKind() {
        // Returns null instead of the base "Configuration".
        return null;
    }

}
