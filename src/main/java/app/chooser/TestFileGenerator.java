/*
 * Builds a large test tree under a fixed root: 50 top folders, each holding 500 subfolders, each
 * holding 500 empty .vpp files, which makes 12,500,000 files in all.
 */
package app.chooser;

import java.io.File;
import java.io.IOException;

public class TestFileGenerator {

  public static void main(String[] args) {
    String directory = "c:/directory_chooser";
    File f = new File( directory);
    // mkdirs creates any missing parents, and its false result, for example when the folder
    // already exists, is ignored.
    f.mkdirs();
    
    String folder = "folder_";
    String file = "file_";
    int maxID = 500;
    
    for (int i = 0; i < 50; i++) {
      f = new File( directory + File.separator +  folder + i);
      f.mkdirs();
      
      for (int k = 0; k < maxID; k++) {
        f = new File( directory + File.separator +  folder + i + File.separator + folder + k);
        f.mkdirs();
        
        for (int l = 0; l < maxID; l++) {
          f = new File( directory + File.separator +  folder  + i + File.separator + folder + k + File.separator + file + l + ".vpp");
          try {
            // createNewFile leaves existing files untouched, so reruns skip them; I/O errors are
            // printed and the loop continues.
            f.createNewFile();
          }
          catch (IOException e) {
            e.printStackTrace();
          }
        }
      }
    }
  }
}
