/*
 * Copies files, streams and folder trees, unpacks zip archives (or tar archives through the
 * external tar command), zips a folder's content, counts files or zip entries, computes relative
 * paths and probes writability. Every copy route ends in copyStreamWithProgress, which lets an
 * optional FileCopyListener veto the copy, makes parent folders through ensureDirectory and
 * reports outcomes and created folders back to that listener. Errors are logged, not thrown.
 */
package app.files;

import app.util.Log;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Comparator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class FileUtils {
  public static final Comparator comparator = new PathComparator();

  public static void copyFile(File source, File target) {

    copyFile(source, target, null);
  }

  /**
   * The stream is closed whether or not the copy succeeds; if the source cannot be opened, the
   * error is only logged and the listener is never called.
   */
  public static void copyFile(File s, File t, FileCopyListener listener) {

    try {
      InputStream fin = new FileInputStream(s);

      try {
        copyStream(fin, t, listener, s);
      } finally {
        fin.close();
      }
    } catch (Exception e) {
      Log.info("Copy file failed... " + s + ", " + t + ", " + e);
    }
  }

  public static void copyStream(InputStream in, File t, File s) {
    copyStream(in, t, null, s);
  }

  public static void copyStream(InputStream in, File t, FileCopyListener l,
      File s) {
    copyStreamWithProgress(in, t, l, s, false);
  }

  /**
   * in is never closed here, which lets extractArchive keep reading later entries from the same
   * zip stream; s is only passed on to the listener and FileTask, so it may name an archive rather
   * than the bytes' real origin.
   */
  public static void copyStreamWithProgress(InputStream in, File t,
                                            FileCopyListener l, File s,
                                            boolean fromArchiveEntry) {

    // A null listener accepts every copy; a rejected one is only logged and nothing is written.
    if ((l == null) || l.accept(s, t)) {
      // Taken before writing so that a failed copy deletes only a file it created itself.
      boolean isNew = !t.exists();
      Exception ex = null;

      try {
        // If parent folders cannot be made, the failure reaches onCopyFailed as an IOException.
        if (ensureDirectory(t.getParentFile(), l)) {
          OutputStream fout = new FileOutputStream(t);

          FileTask fTask = null;
          long served = 0;
          // For a FileTask listener, each chunk updates its limit with the running byte total;
          // once isActive is true, the copy calls process and returns without onCopied or
          // onCopyFailed.
          if (l instanceof FileTask) {
            fTask = (FileTask) l;
          }

          try {
            int count;

            byte data[] = new byte[1024 * 10];

            count = in.read(data);
            while (count > -1) {
              fout.write(data, 0, count);

              served += count;

              if (fTask != null) {
                fTask.setLimit(served);
                if (fTask.isActive()) {
                  fTask.process(s, t);
                  return;
                }
              }
              count = in.read(data);
            }
          } catch (Exception e) {
            Log.info("Copy file failed... " + e);
            ex = e;
          }
          fout.close();
        } else {
          ex = new IOException("Cannot make dirs for file: " + t.getAbsolutePath());
        }
      } catch (Exception e) {
        Log.info("Copy file failed...... " + e);
        ex = e;
      }

      if (ex == null) {
        if (l != null)
          l.onCopied(s, t, fromArchiveEntry);
      } else {
        if (isNew) {
          t.delete();
        }

        if (l != null)
          l.onCopyFailed(s, t, ex);
      }
    } else {
      Log.info("file copy rejected: " + t);
    }
  }

  public static void extractArchive(File source, File target,
      FileCopyListener listener) {
    extractArchive(source, target, listener, false);
  }

  /**
   * Zip extraction reads the archive twice: the first pass decides whether all entries share one
   * top folder, and the second writes entries under target with that folder stripped.
   */
  public static void extractArchive(File source, File target,
      FileCopyListener listener, boolean useTar) {
    if (useTar) {
      FileUtils.extractTarArchive(source, target, listener);
      return;
    }

    try {
      /*
       * Test if we process a zip file with all members in one folder. If yes,
       * we can extract the zip file without creating a top-level folder for it.
       */

      int topFolderLength = 0;

      try {
        ZipInputStream zin = new ZipInputStream(new FileInputStream(source));
        try {

          try {
            ZipEntry e = zin.getNextEntry();

            if (e != null) {
              // The candidate folder is the first entry's name up to its first slash, or the whole
              // name if it has no slash after its first character.
              String topFolder = e.getName();

              int slash = topFolder.indexOf("/");
              if ( slash > 0) {
                topFolder = topFolder.substring(0, slash);
              }

              // The length is set only when a second entry exists, so a one-entry archive is never
              // stripped.
              e = zin.getNextEntry();
              if (e != null) {
                topFolderLength = topFolder.length();

                // For entries app/, app/lib/a.jar and app/readme, the candidate app (length 3)
                // survives; an entry named other.txt resets the length to 0 and ends the loop.
                while (topFolderLength > 0 && e != null) {
                  if (!e.getName().equals(topFolder)
                      && !e.getName().startsWith(topFolder + "/")) {
                    topFolderLength = 0;
                  }

                  e = zin.getNextEntry();
                }
              }
            }
          } catch (Exception e) {
            Log.debug(e);
          }

          zin.close();
        } catch (Exception e) {
          Log.debug(e);
        }

      } catch (Exception e) {
        Log.debug(e);
      }

      ZipInputStream in = new ZipInputStream(new FileInputStream(source));

      File file;
      try {
        ZipEntry entry = in.getNextEntry();
        while (entry != null) {

          // Stripping app from app/lib/a.jar leaves /lib/a.jar, and the loop drops the leading
          // slashes to give lib/a.jar; the entry app/ becomes empty and maps to target itself.
          if (topFolderLength > 0) {
            String entryName = entry.getName().substring(topFolderLength);
            while (entryName.startsWith("/")) {
              entryName = entryName.substring(1);
            }
            file = new File(target, entryName);
          } else {
            file = new File(target, entry.getName());
          }

          // Entries that resolve outside target, such as names containing ../, are logged and
          // skipped.
          if (!isInsideDirectory(target, file)) {
            Log.info("archive entry outside target folder skipped: "
                + entry.getName());
          } else if (!entry.isDirectory()) {
            if (!file.getParentFile().exists()) {
              ensureDirectory(file.getParentFile(), listener);
            }

            // The copy stops at the end of the current entry, not at the end of the archive.
            FileUtils.copyStreamWithProgress(in, file, listener, source, true);
          } else {
            if (!file.exists()) {
              ensureDirectory(file.getParentFile(), listener);
            }
          }
          entry = in.getNextEntry();
        }
      } catch (Exception ex) {
        Log.debug(ex);
      }
      in.close();
    } catch (Throwable ex) {
      // zip file has problem
      Log.debug(ex);
    }
  }

  /**
   * Canonical paths resolve .. segments and symbolic links before comparing. The appended
   * separator keeps a sibling such as /tmp/out2 from matching base /tmp/out, while the base itself
   * counts as inside.
   */
  private static boolean isInsideDirectory(File base, File file)
      throws IOException {
    String basePath = base.getCanonicalPath();
    String path = file.getCanonicalPath();
    if (path.equals(basePath)) {
      return true;
    }
    String prefix = basePath.endsWith(File.separator)
        ? basePath : basePath + File.separator;
    return path.startsWith(prefix);
  }

  /**
   * Copies the archive into a fresh temporary folder, runs tar -xf with that folder as the working
   * directory, then copies each extracted top-level item into target and deletes it from the
   * temporary folder.
   */
  private static void extractTarArchive(File source, File target,
      FileCopyListener listener) {
    try {
      // Deleting the reserved temp file and calling mkdir turns its unique name into an empty
      // folder.
      File dir = File.createTempFile("testing", "tmpdir");
      dir.delete();
      dir.mkdir();
      dir.deleteOnExit();

      File tarFile = new File(dir, source.getName());
      FileUtils.copyFile(source, tarFile);

      String fileName = tarFile.getCanonicalPath();
      Process process = Runtime.getRuntime().exec(
          new String[] {"tar", "-xf", fileName}, null, dir);

      // After waitFor, exitValue returns without throwing, so the polling loop ends after one
      // sleep.
      process.waitFor();

      boolean completed = false;
      while (!completed) {
        try {
          Thread.sleep(1000);
          process.exitValue();
          completed = true;
        } catch (Exception ex) {
        }
      }

      // copy content, done
      target.mkdirs();

      File[] children = dir.listFiles();
      int size = children == null ? 0 : children.length;
      File child;
      for (int i = 0; i < size; i++) {
        child = children[i];
        // Skips the copied archive itself, which is still deleted below.
        if (child.getCanonicalPath().equals(fileName)) {}
        else {
          FileUtils.copyRecursively(child, new File(target, child.getName()), listener);
        }

        child.delete();
      }
    } catch (Exception e) {
      Log.debug(e);
    }
  }

  /**
   * Writes the content of folder, not the folder itself, into destFile after creating destFile's
   * parent folders; failures are only logged.
   */
  public static void zipDirectory(File folder, File destFile) {
    try {
      File parent = destFile.getParentFile();
      if (parent != null && !parent.exists()) {
        parent.mkdirs();
      }

      OutputStream out = new FileOutputStream(destFile);
      ZipOutputStream zout = new ZipOutputStream(out);

      try {
        addToZip(folder.listFiles(), zout, "");
      } finally {
        zout.close();
        out.close();
      }
    } catch (Exception e) {
      Log.debug(e);
    }
  }

  private static void addToZip(File[] children, ZipOutputStream zout, String root)
      throws IOException {

    int size = children == null ? 0 : children.length;

    File child;
    for (int i = 0; i < size; i++) {
      child = children[i];
      if (child.isDirectory()) {
        addToZip(child.listFiles(), zout, root + "/" + child.getName());
      } else {
        zout.putNextEntry(new ZipEntry(root + "/" + child.getName()));
        InputStream in = new FileInputStream(child);
        try {
          int count;
          byte data[] = new byte[1024 * 10];

          count = in.read(data);
          while (count > -1) {
            zout.write(data, 0, count);
            count = in.read(data);
          }
        } finally {
          zout.closeEntry();
          in.close();
        }
      }
    }
  }

  /**
   * Recurses to the first existing ancestor, then makes each missing level on the way back down:
   * for an existing /x and a t of /x/a/b, it makes a, then b. The listener hears of every attempt,
   * even a failed mkdir, and the result is that of the last mkdir.
   */
  public static boolean ensureDirectory(File t, FileCopyListener l) {
    if (!t.exists()) {
      if (ensureDirectory(t.getParentFile(), l)) {
        boolean result = t.mkdir();
        if (l != null) {
          l.onDirectoryCreated(t);
        }
        return result;
      } else {
        return false;
      }
    } else {
      return true;
    }
  }

  /**
   * Folders are not made here; copyStream makes them per file, so empty source folders are not
   * reproduced in t. A missing source is only logged.
   */
  public static void copyRecursively(File s, File t, FileCopyListener listener) {
    if (s.exists()) {
      if (s.isDirectory()) {
        File[] children = s.listFiles();
        File next;
        int count = children == null ? 0 : children.length;

        for (int i = 0; i < count; i++) {
          next = new File(t, children[i].getName());
          FileUtils.copyRecursively(children[i], next, listener);
        }
      } else {
        try {
          InputStream in = new FileInputStream(s);

          try {
            copyStream(in, t, listener, s);
          } finally {
            in.close();
          }
        } catch (Exception e) {
          Log.warn("Failed on copying files...... " + e);
          Log.info(e);
        }
      }
    } else {
      Log.info("File not found on copying files... " + s);
    }
  }

  /**
   * Counts folders as well as files, d included: a folder holding two files gives 3, a single file
   * gives 1, and a missing path gives 0.
   */
  public static int countFiles(File d) {
    if (d.exists()) {
      if (d.isDirectory()) {
        File[] children = d.listFiles();
        int result = 1;
        int count = children == null ? 0 : children.length;

        for (int i = 0; i < count; i++) {
          result += FileUtils.countFiles(children[i]);
        }

        return result;
      } else {
        return 1;
      }
    } else {
      return 0;
    }
  }

  /**
   * Directory entries count too; a read error returns the count reached so far, and a file that
   * cannot be opened gives 0.
   */
  public static int countZipEntries(File file) {
    int result = 0;
    try {
      ZipInputStream in = new ZipInputStream(new FileInputStream(file));

      try {
        ZipEntry entry = in.getNextEntry();
        while (entry != null) {
          result++;
          entry = in.getNextEntry();
        }
      } catch (Exception e) {
        Log.info("Failed on file count on zip... ...");
        Log.debug(e);
      }
      in.close();
    } catch (Exception e) {
      Log.info("Failed on file count on zip...");
      Log.debug(e);
    }

    return result;
  }

  /**
   * Returns null when root is missing or file has no parent, and an empty string when both are the
   * same absolute path. Otherwise names are prepended while walking up to root: root /a and file
   * /a/b/c.txt give b, the separator, then c.txt.
   */
  public static final String relativePath(File root, File file) {
    if (!root.exists() || file.getParentFile() == null) {
      Log.info("Cannot get a file's relative path"
          + ", base: " + root + ", relative: " + file);
      return null;
    }
    File d = root.getAbsoluteFile();
    File f = file.getAbsoluteFile();

    if (d.equals(f)) {
      return "";
    }

    StringBuffer b = new StringBuffer(64);
    File p = file.getParentFile().getAbsoluteFile();

    b.insert(0, file.getName());
    while (p != null && !d.equals(p)) {
      b.insert(0, File.separator);
      b.insert(0, p.getName());
      p = p.getParentFile();
    }

    return b.toString();
  }

  /**
   * A missing or unwritable path is probed by creating it, which leaves an empty file behind on
   * success; an existing writable folder is probed by creating and deleting a temp file inside it;
   * an existing writable file passes at once.
   */
  public static boolean checkWritable(File file) {
    if (!file.exists() || !file.canWrite()) {
      if (file.getParentFile() != null) {
        if (file.getParentFile().exists()) {
          try {
            boolean res = file.createNewFile();
            if (res) {
              return true;
            } else {
              return false;
            }
          } catch (Exception ex) {}
          return false;
        } else {
          // Parent folders made for the probe are recorded so they can be removed if creation
          // fails.
          FileCollector collector = new FileCollector();
          ensureDirectory(file.getParentFile(), collector);

          try {
            if (file.createNewFile()) {
              return true;
            }
          } catch (Exception ex) {}

          // remove the directories created for the test
          File[] files = collector.getFiles();

          // ensureDirectory reports folders outermost first, so iterating backwards removes the
          // deepest folder first, once it is empty.
          for (int i = (files == null ? 0 : files.length) - 1; i >= 0; i--) {
            files[i].delete();
          }

          return false;
        }
      } else {
        return false;
      }
    } else {
      if (file.isDirectory()) {
        try {
          File temp = File.createTempFile("temp", ".tmp", file);
          temp.delete();
          return true;
        } catch (Exception ex) {
          return false;
        }
      } else {
        return true;
      }
    }

  }
}
