/*
 * Progress task that installs one ModelProduct from the copy models read from the install
 * directory. Each model copies a source tree under the install directory to a path under the
 * product's install path. Afterwards, each listed product file that the copy did not produce is
 * deleted. Steps come from CopyTrackingListener, one per copied, failed, created or skipped entry,
 * plus one per listed product file.
 */
package app.update4;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import app.files.FileCopyListener;
import app.files.FileUtils;
import app.files.ProgressReporter;
import app.update.InstallerContext2;
import app.util.Log;
import app.settings.ComponentSettings;
import app.settings.ProductFile;
import p.product2.ModelProduct;
import p.product2.Product;
import p.productfile.CopyModel;
import p.productfile.ModelCopyReader;

class ProductFilesTask extends ProgressReporter
{
  private final UpdatePage owner;
  private final Product product;
  private final CopyModel[] bundles;

  public ProductFilesTask ( UpdatePage owner, ModelProduct product )
  {
    this.owner = owner;
    this.product = product;
    CopyModel[] bundles;
    this.bundles = bundles = ModelCopyReader.readCopyModels (InstallerContext2.getInstance ().getInstallDirectory (), product);
    // Without copy models, the title and maximum are never set and execute only marks the product
    // updated. The maximum is the file count of all source trees; for example, models with 10 and
    // 5 files give 15.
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
      // The listener fills copiedFiles with canonical target paths, which the removal pass below
      // checks against.
      FileCopyListener l = new CopyTrackingListener (this, copiedFiles, options);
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
        // Each product file is resolved against the install path and then canonicalized, so it
        // matches the paths recorded while copying.
        File file = new File( targetPath, prodFiles[pi].getPath() );
        boolean copied = false;
        // A missing file stays "not copied" and is queued, though deleting it changes nothing. If
        // canonicalizing fails, the file is also treated as not copied and is deleted.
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
          Log.debug ("Delete product file b: "+fileToDelete);
          fileToDelete.delete ();
        }
      }
    }
    // Set after the deletions, and also when no copy models were read.
    product.getSettings ().setUpdated (true);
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
}
