package platform.installer.task;

import java.io.File;
import java.util.Collection;

/**
 * The files of one file set: its base directory, the files to list and the canonical paths of
 * those to flag as excluded.
 */
public class FilesInfo {

   private final File dir;
   private final File[] files;
   /**
    * Compare File.getCanonicalPath() values against these entries. The array and collection are
    * kept, not copied.
    */
   private final Collection excludedFiles;

   public FilesInfo( File dir, File[] files, Collection excludedFiles )
   {
      this.dir = dir;
      this.files = files;
      this.excludedFiles = excludedFiles;
   }

   public File getDir()
   {
      return dir;
   }

   public File[] getFiles()
   {
      return files;
   }

   public Collection getExcludedFiles()
   {
      return excludedFiles;
   }
}
