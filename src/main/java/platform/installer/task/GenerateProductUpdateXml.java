/*
 * Ant task that scans its nested file sets and builds one FilesInfo per set. Each FilesInfo lists
 * the set's files and the canonical paths of excluded files and of everything under excluded
 * directories. The task then writes them with ProductUpdateXml.writeInstallXml to
 * productUpdateXmlPath. The build number, version, release date and current time are written as
 * well. Failures are only logged, never rethrown, so the Ant build carries on.
 */
package platform.installer.task;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Vector;

import org.apache.tools.ant.DirectoryScanner;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.types.FileSet;

import app.files.ProductUpdateXml;
import app.files.UpdateService;
import app.util.Log;

public class GenerateProductUpdateXml extends Task
{
   /**
    * Target file path; if unset, the write step fails and the run is logged as Failed.
    */
   private String       productUpdateXmlPath = null;
   /**
    * Filled by addFileSet, which Ant calls once for each nested fileset element.
    */
   private Collection   fileSets = new Vector();
   /**
    * Passed through to writeInstallXml unchanged.
    */
   private String relativeDir = null;
   private String buildnumber;
   private String buildversion;

   public void addFileSet( FileSet fileSet )
   {
      fileSets.add( fileSet );
   }

   public void setBuildnumber( String buildnumber )
   {
      this.buildnumber = buildnumber;
   }

   public String getBuildnumber()
   {
      return buildnumber;
   }

   public void setBuildversion( String buildversion )
   {
      this.buildversion = buildversion;
   }

   public String getBuildVersion()
   {
      return buildversion;
   }

   public void setProductUpdateXmlPath( String productUpdateXmlPath )
   {
      this.productUpdateXmlPath = productUpdateXmlPath;
   }

   public String getProductUpdateXmlPath()
   {
      return productUpdateXmlPath;
   }

   public void setRelativeDir( String relativeDir )
   {
      this.relativeDir = relativeDir;
   }

   public void execute()
   {
      try
      {
         log( "Generate Product Update Xml --------[Start]" );

         // process excludables
         FilesInfo[] infos = scanFiles( fileSets );
         // scanFiles returns null when there are no file sets, which lands in the "Don't have any
         // FileSet!" branch.
         int infoCount = infos == null ? 0 : infos.length;
         if ( infoCount > 0 )
         {
            boolean success = true;
            try
            {
               // The last argument is the generation time in milliseconds, as a string.
               ProductUpdateXml.writeInstallXml( new File( productUpdateXmlPath ), infos, relativeDir, buildnumber,
                                                 buildversion, UpdateService.releaseDate, String.valueOf( System.currentTimeMillis() ) );
            }
            catch ( Exception e )
            {
               success = false;
               Log.error( e );
               log( e.toString() );
               // The stack trace is copied into the Ant log one tab-indented line per frame.
               StackTraceElement[] elements = e.getStackTrace();
               int size = elements == null ? 0 : elements.length;
               for ( int a = 0; a < size; a++ )
               {
                  log( "\t" + elements[a].toString() );
               }
            }

            if ( success )
            {
               log( "Generate Product Update Xml --------[End]" );
            }
            else
            {
               log( "Generate Product Update Xml --------[Failed]" );
            }
         }
         else
         {
            log( "Generate Product Update Xml --------[Failed]" + " (Don't have any FileSet!)" );
         }
      }
      catch ( Exception e )
      {
         // Catches failures outside the write step, such as scanning, and reports them on the Ant
         // log, standard output and standard error.
         log( "generate xml failed: " + e.toString() );
         System.out.println( "[GenerateProductXmlTask] failed" );
         e.printStackTrace();
      }
   }

   /**
    * Returns one FilesInfo per file set, or null when there are none.
    */
   private FilesInfo[] scanFiles( Collection fileSets0 )
   {
      Collection infos = new ArrayList();
      // scan the files
      int setCount = fileSets0 == null ? 0 : fileSets0.size();
      if ( setCount > 0 )
      {
         FileSet[] fileSets = new FileSet[setCount];
         fileSets0.toArray( fileSets );
         for ( int a = 0; a < setCount; a++ )
         {
            FileSet fileSet = fileSets[a];

            // The scanner and base directory come from the current Ant project.
            DirectoryScanner scanner = fileSet.getDirectoryScanner( getProject() );
            File baseDir = fileSet.getDir( getProject() );

            // Holds canonical absolute paths, while the files array holds base-relative File
            // objects.
            Collection excludedPaths = new ArrayList();
            String[] includedFiles = scanner.getIncludedFiles();
            int includedCount = includedFiles == null ? 0 : includedFiles.length;
            String[] excludedFiles = scanner.getExcludedFiles();
            int excludedCount = excludedFiles == null ? 0 : excludedFiles.length;
            // Excluded files are still listed: included ["b.txt"] and excluded ["a.log"] give
            // files ["a.log", "b.txt"], with a.log's canonical path also in excludedPaths.
            if ( excludedCount > 0 )
            {
               for ( int b = 0; b < excludedCount; b++ )
               {
                  try
                  {
                     File excludedFile = new File( baseDir, excludedFiles[b] );
                     // A file whose canonical path cannot be resolved is dropped from
                     // excludedPaths silently but stays in the file list.
                     excludedPaths.add( excludedFile.getCanonicalPath() );
                  }
                  catch ( Exception e )
                  {
                  }
               }

               String[] combined = new String[includedCount + excludedCount];
               System.arraycopy( includedFiles, 0, combined, 0, includedCount );
               System.arraycopy( excludedFiles, 0, combined, includedCount, excludedCount );
               // Sorting by relative path happens only when there are excluded files; otherwise
               // the scanner's order is kept.
               Arrays.sort( combined );
               includedFiles = combined;
               includedCount = includedFiles == null ? 0 : includedFiles.length;
            }
            File[] files = new File[includedCount];
            for ( int b = 0; b < includedCount; b++ )
            {
               File file = new File( baseDir, includedFiles[b] );
               files[b] = file;
            }

            // exclude dirs
            String[] excludedDirs = scanner.getExcludedDirectories();
            int excludedDirCount = excludedDirs == null ? 0 : excludedDirs.length;
            // Excluded directories and their whole contents go into excludedPaths only, never into
            // the files array.
            for ( int b = 0; b < excludedDirCount; b++ )
            {
               File excludedDir = new File( baseDir, excludedDirs[b] );
               collectRecursive( excludedDir, excludedPaths );
            }

            infos.add( new FilesInfo( baseDir, files, excludedPaths ) );
         }
      }

      if ( infos.size() > 0 )
      {
         FilesInfo[] result = new FilesInfo[infos.size()];
         infos.toArray( result );
         return result;
      }
      return null;
   }

   /**
    * Adds the canonical path of a file or directory and, for directories, everything below it.
    * listFiles returns null for plain files, which ends the recursion. An exception is logged and
    * stops that branch.
    */
   private void collectRecursive(File file, Collection paths)
   {
      try
      {
         paths.add(file.getCanonicalPath());
         File[] files = file.listFiles();
         int count = files == null ? 0 : files.length;
         for (int a=0;a<count;a++)
         {
            collectRecursive(files[a], paths);
         }
      }
      catch (Exception e)
      {
         log(e.toString());
      }
   }
}
