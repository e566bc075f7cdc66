package app.installer;

import app.files.FileCopyListener;
import app.install.ItemCollector;

import java.io.File;

/**
 * Records the created directories and copied files in an item collector.
 */
class PluginCopyListener implements FileCopyListener {


  private ItemCollector recorder;


  public PluginCopyListener(ItemCollector aRecorder) {
    recorder = aRecorder;

  }


  /**
   * Every file is copied; created directories are recorded as primary items and copied files as
   * secondary items.
   */
  public boolean accept(File srcFile, File dstFile) {
    return true;

  } // accept()


  public void onDirectoryCreated(File dstDir) {
    try {
      // Paths that cannot be canonicalized are left unrecorded, and the copy carries on.
      recorder.addPrimary(dstDir.getCanonicalPath());
    }
    catch (Exception e) {
      // Ignore
    }

  } // onDirectoryCreated()


  public void onCopied(File srcFile, File dstFile, boolean isExist) {
    try {
      recorder.addSecondary(dstFile.getCanonicalPath());
    }
    catch (Exception e) {
      // Ignore
    }

  } // onCopied()


  public void onCopyFailed(File srcFile, File dstFile, Exception e) {

  } // onCopyFailed()


} // PluginCopyListener
