/*
 * Computes a text digest of a file through ContentDigest. The name argument, not the file's own
 * name, picks the method: a name ending in .jar reads the file as a zip archive, so the digest
 * covers each entry's name and bytes in archive order. Any other name digests the raw file.
 */
package app.files;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.util.ContentDigest;

public class FileDigest {

  public static String computeDigest(File f) throws IOException {
    return computeDigest(f, f.getName());
  }

  public static String computeDigest(File f, String name) throws IOException {
    if (name.endsWith(".jar")) {
      ZipInputStream zin = null;
      try {
        zin = new ZipInputStream(new FileInputStream(f));
        // jar digest covers entry names and entry contents
        ContentDigest digest = new ContentDigest();
        for (ZipEntry entry = zin.getNextEntry(); entry != null; entry = zin.getNextEntry()) {
          String entryName = entry.getName();
          if (entryName != null) {
            digest.updateText(entryName);
          }
          byte[] b = new byte[1024];
          // zin.read returns -1 at the end of the current entry, not of the archive, so this loop
          // feeds one entry's bytes and the outer loop then moves on.
          int n = zin.read(b);
          while (n > -1) {
            digest.update(b, 0, n);
            n = zin.read(b);
          }
        }
        return digest.digest();
      }
      catch (IOException ie) {
        throw ie;
      }
      finally {
        // The stream is closed whether the digest succeeds or throws.
        if (zin != null)
          zin.close();
      }
    }
    else {
      return ContentDigest.digestFile(f);
    }
  }

}
