/*
 * Background job for UpdatePage. It first runs FileCopyTask on the given copy and delete lists. It
 * then walks each top-level product of the installer context, and their children recursively,
 * running a ProductFilesTask for each enabled ModelProduct. Finally it advances the page's
 * navigator. All tasks share the page's progress panel and run one after another on this thread.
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

class KernelUpdateRunner implements Runnable
{
  private final UpdatePage owner;
  private final File[] sourceFiles;
  private final File[] targetFiles;
  private final File[] deleteFiles;

  KernelUpdateRunner ( UpdatePage owner, File[] sourceFiles, File[] targetFiles, File[] deleteFiles )
  {
    this.owner = owner;
    this.sourceFiles = sourceFiles;
    this.targetFiles = targetFiles;
    this.deleteFiles = deleteFiles;
  }

  public void run ()
  {
    ProgressPanel panel = UpdatePage.getProgressPanel (owner);
    panel.runTask (new FileCopyTask (owner, sourceFiles, targetFiles, deleteFiles), true);
    InstallerContext2 ctx = InstallerContext2.getInstance ();
    Product[] children = ctx.getProduct ().toItemArray ();
    // A null product array counts as no products.
    int nChildren = (children == null ? 0 : children.length);
    for (int child=0; child<nChildren; child ++)
    {
      Product product = children[child];
      updateProduct (product);
    }
    Navigator nav = UpdatePage.getController (owner);
    nav.next (owner);
  }

  private void updateProduct ( Product product )
  {
    Log.debug ( "Updating Product: " +product.getSettings ().isEnabled ()+ ", " +product.getFullDirName ());
    ProductFileConfig.loadProductFiles (product);
    // Files are loaded for every product visited, but only enabled products are updated and have
    // their children visited, depth-first.
    if (product.getSettings ().isEnabled ())
    {
      if (product instanceof ModelProduct)
      {
        ModelProduct modelProd = (ModelProduct)product;
        ProgressPanel panel = UpdatePage.getProgressPanel (owner);
        panel.runTask (new ProductFilesTask (owner, modelProd), true);
      }
      Iterator subProducts = product.getSettings ().getChildProducts ();
      if (subProducts != null)
      {
        while (subProducts.hasNext ())
          updateProduct ((Product)subProducts.next ());
      }
    }
  }
}
