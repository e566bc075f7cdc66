/*
 * Background job for UpdateDialog. It first copies and deletes the patch files through
 * UpdateFilesTask. It then walks each top-level product of the installer context, and their child
 * products recursively, running a ProductUpdateTask for each enabled ModelProduct. Finally it
 * moves the dialog's navigator to the next page. Every task runs on the dialog's progress panel,
 * one after another, on this thread.
 */
package app.update4;

import java.io.File;
import java.util.Iterator;

import app.install.ProductFileConfig;
import app.navigation.Navigator;
import app.ui.ProgressPanel;
import app.update.InstallerContext2;
import app.util.Log;
import p.product2.ModelProduct;
import p.product2.Product;

class DialogUpdateRunner implements Runnable
{
  private final UpdateDialog owner;
  private final File[] sourceFiles;
  private final File[] targetFiles;
  private final File[] deleteFiles;

  DialogUpdateRunner ( UpdateDialog owner, File[] sourceFiles, File[] targetFiles, File[] deleteFiles )
  {
    this.owner = owner;
    this.sourceFiles = sourceFiles;
    this.targetFiles = targetFiles;
    this.deleteFiles = deleteFiles;
  }

  public void run ()
  {
    ProgressPanel panel = UpdateDialog.progressOf (owner);
    panel.runTask (new UpdateFilesTask (owner, sourceFiles, targetFiles, deleteFiles), true);
    InstallerContext2 ctx = InstallerContext2.getInstance ();
    Product[] children = ctx.getProduct ().toItemArray ();
    // A null product array is treated as having no products.
    int nChildren = (children == null ? 0 : children.length);
    for (int child=0; child<nChildren; child ++)
    {
      Product product = children[child];
      updateProduct (product);
    }
    Navigator nav = UpdateDialog.managerOf (owner);
    nav.next (owner);
  }

  /**
   * Product files are loaded before the enabled check. A disabled product is loaded but neither
   * updated nor descended into; the children of an enabled product are visited depth-first.
   */
  private void updateProduct ( Product product )
  {
    Log.debug ( "Updating Product: " +product.getSettings ().isEnabled ()+ ", " +product.getFullDirName ());
    ProductFileConfig.loadProductFiles (product);
    if (product.getSettings ().isEnabled ())
    {
      if (product instanceof ModelProduct)
      {
        ModelProduct modelProd = (ModelProduct)product;
        ProgressPanel panel = UpdateDialog.progressOf (owner);
        panel.runTask (new ProductUpdateTask (modelProd), true);
      }
      Iterator subProducts = product.getSettings ().getChildProducts ();
      // A null child iterator means there are no children to visit.
      if (subProducts != null)
      {
        while (subProducts.hasNext ())
          updateProduct ((Product)subProducts.next ());
      }
    }
  }
}
