/*
 * Progress task that updates one ModelProduct from its copy models. Each model copies a source
 * tree under the install directory to a path under the product's install path. Every listed
 * product file the copy did not produce is then deleted. UpdateCopyListener advances this task,
 * and also the bar of an optional ProgressPanel, once per copied, failed, created or skipped
 * entry. The product is marked updated and the message set to "Done" even when no models were
 * read.
 */
package app.update4;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import app.files.FileCopyListener;
import app.files.FileUtils;
import app.files.ProgressReporter;
import app.ui.ProgressPanel;
import app.update.InstallerContext2;
import app.settings.ComponentSettings;
import app.settings.ProductFile;
import app.util.Log;
import p.product2.ModelProduct;
import p.product2.Product;
import p.productfile.CopyModel;
import p.productfile.ModelCopyReader;

public class ProductUpdateTask extends ProgressReporter
{
  private final Product product;
  private final CopyModel[] bundles;
  /**
   * Optional panel whose bar is stepped alongside this task; null when the one-argument
   * constructor is used.
   */
  private ProgressPanel progressView;

  public ProductUpdateTask ( ModelProduct product )
  {
    // Without a panel, UpdateCopyListener only advances this task.
    this (product, null);
  }

  public ProductUpdateTask ( ModelProduct product, ProgressPanel progressView )
  {
    this.product = product;
    this.progressView = progressView;
    CopyModel[] bundles;
    this.bundles = bundles = ModelCopyReader.readCopyModels (InstallerContext2.getInstance ().getInstallDirectory (), product);
    // Title and maximum are set only when models exist. The maximum sums the file counts of the
    // source trees; for example, 4 and 6 files give 10.
    int count = bundles==null?0:bundles.length;
    if( count>0 )
    {
      int total = 0;
      File instDir = InstallerContext2.getInstance ().getInstallDirectory ();
      for( int i=0; i<count; i ++ )
        total += FileUtils.countFiles (new File (instDir, bundles[i].getFrom ()));
      setTitle ( "Updating " + product.getFullDirName () );
      setMaximum ( total );
      setProgressMode (0);
      setTimeMode (0);
    }
  }

  public void execute ()
  {
    CopyModel[] bundles = this.bundles;
    int count = bundles==null?0:bundles.length;
    if( count>0 )
    {
      ComponentSettings options = product.getSettings ();
      File instDir = InstallerContext2.getInstance ().getInstallDirectory ();
      String targetPath = options.getInstallPath ();
      Collection copiedFiles = new ArrayList ();
      ProductFile[] prodFiles = product.getSettings ().getProductFiles ();
      // copiedFiles collects canonical target paths, which the removal pass compares product files
      // against.
      FileCopyListener l = new UpdateCopyListener (this, copiedFiles, options);
      for( int i=0; i<count; i ++ )
      {
        CopyModel bundle = bundles[i];
        File source = new File (instDir, bundle.getFrom ());
        File target = new File (targetPath, bundle.getTo ());
		            setMessage (new StringBuffer ().append ("\"").append (source.getAbsolutePath ())
                                  .append ("\" to ").append ("\"").append (target.getAbsoluteFile ()).append ("\"").toString ());
        FileUtils.copyRecursively (source, target, l);
      }
      // product files that this update did not copy are removed
      Collection filesList = new ArrayList ();
      int prodFilesCount = (prodFiles == null ? 0 : prodFiles.length);
      for(int pi=0; pi<prodFilesCount;pi++){
        // Each product file path is taken relative to the install path and canonicalized, to match
        // the recorded copies.
        File file = new File( targetPath, prodFiles[pi].getPath() );
        boolean copied = false;
        // A missing file, or one whose canonical path cannot be read, is treated as not copied and
        // queued for deletion.
        if(file.exists()){
          try{
            copied = copiedFiles.contains(file.getCanonicalPath());
          }catch(Exception x){
            Log.warn(x);
          }
        }
        if( !copied )
          filesList.add( file );
        advance (1);
      }

      int filesListCount = filesList.size();

      if(filesListCount>0){
        File filesToDelete[] = new File[filesList.size ()];
        filesList.toArray (filesToDelete);
        if (filesListCount > 1)
          Arrays.sort (filesToDelete, FileUtils.comparator);
        for(int fi=0; fi<filesListCount;fi++){
          File fileToDelete = filesToDelete[fi];
          fileToDelete.delete ();
        }
      }
    }
    product.getSettings ().setUpdated (true);
    setMessage ("Done");
  }

  protected boolean canCancel ()
  {
    return false;
  }

  protected boolean isPausable ()
  {
    return false;
  }

  protected boolean isRetryable ()
  {
    return false;
  }

  /**
   * Package accessor that UpdateCopyListener uses to reach the optional panel.
   */
  static ProgressPanel progressOf(ProductUpdateTask self)
  {
    return self.progressView;
  }
}
