/*
 * Reads, writes and prunes a product_edition.properties file kept in one of a product's feature
 * directories, while the product's preferences decide which keys go in and how the edition is read
 * from them. Reading goes through getEditionFile, which searches every feature directory, but
 * writeEditionProperties always writes into the first one.
 */
package app.install;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import p.product2.Product;
import app.util.Log;

public class ProductEditions {
    final private static String editionFileName = "product_edition.properties";
    
    /**
     * Returns null and logs when no edition file exists in any feature directory.
     */
    public static String getEdition(Product product) {
        Properties prop = loadEditionProperties(product);
        if (prop == null) {
            Log.error("product edition properties not found: " + product.getFullDirName() + ", " + product.getSettings().getInstallPath());
            return null;
        }
        return product.getPreferences().getEdition(product, prop);
    }
    
    /**
     * A missing file starts from empty properties, so saving creates the file.
     */
    public static void saveEdition(Product product) {
        Properties prop = loadEditionProperties(product);
        if (prop == null) {
            prop = new Properties();
        }
        product.getPreferences().store(product, prop);
        writeEditionProperties(product, prop);
    }
    
    /**
     * Does nothing when no file exists; after the product's keys are cleared, an empty result
     * deletes the file instead of writing it.
     */
    public static void updateEdition(Product product) {
        Properties prop = loadEditionProperties(product);
        if (prop != null) {
            product.getPreferences().clear(product, prop);
            if (prop.size() <= 0) {
                deleteEdition(product);
            } else {
                writeEditionProperties(product, prop);
            }
        }
    }
    
    /**
     * Notify: props can be NULL if no such file...
     */
    private static Properties loadEditionProperties(Product product) {
        File file = getEditionFile(product);
        Properties prop = null;
        
        // A read error still returns the Properties object, possibly empty or partly loaded, so
        // null means only that no file was found.
        if (file.exists()) {
            prop = new Properties();
            try {
                InputStream in = new FileInputStream(file);
                try {
                    prop.load(in);
                } catch (Exception ex1) {
                    Log.error("failed on read product edition properties... ...");
                    Log.error(ex1);
                }
                in.close();
            } catch (Exception ex) {
                Log.error("failed on read product edition properties...");
                Log.error(ex);
            }
        }
        return prop;
    }
    
    private static void writeEditionProperties(Product product, Properties prop) {
        File file = new File(new File(product.getSettings().getInstallPath(), product.getFeatureNames()[0]), editionFileName);
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                prop.store(out, "");
            } catch (Exception ex1) {
                Log.error("failed on write product edition properties... ...");
                Log.error(ex1);
            }
            out.close();
        } catch (Exception ex) {
            Log.error("failed on write product edition properties...");
            Log.error(ex);
        }
    }
    
    private static void deleteEdition(Product product) {
        File file = getEditionFile(product);
        file.delete();
    }
    
    /**
     * Checks feature directories in order and returns the first existing file, or the last path
     * probed when none exists; with names a, b and c and only b holding the file, b's file is
     * returned, and with no file anywhere c's path comes back and loading treats it as missing.
     */
    private static File getEditionFile(Product product) {
        String[] dirnames = product.getFeatureNames();
        File file = new File(new File(product.getSettings().getInstallPath(), dirnames[0]), editionFileName);
        if (!file.exists()) {
            int size = dirnames.length;
            int i = 1;
            while (!file.exists() && (i < size)) {
                file = new File(new File(product.getSettings().getInstallPath(), dirnames[i++]), editionFileName);
            }
        }
        return file;
    }
    
}
