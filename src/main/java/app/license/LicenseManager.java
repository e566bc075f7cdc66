/*
 * Finds license files in a folder, extracts {product name, version} rows from them in three
 * formats, copies archived license entries into a per-user folder, and applies parsed licenses to
 * products by setting each product's edition and license file. listLicenseFiles picks candidates
 * by file name only. readLicenseInfo, which getLicenseInfo exposes, runs all three readers over
 * one file and joins their rows. applyLicenses matches LicenseFile and ProductLicense objects
 * against Product instances and changes their settings in place. parseProductName and mapVersion
 * turn long product strings and suite version numbers into short codes, editions and product
 * versions. The only state shared between calls is the static list of already imported archive
 * paths.
 */
package app.license;

import app.archive.ArchiveEntry;
import app.archive.ArchiveReader;
import app.util.Log;
import p.product2.Product;
import app.xml.XmlDocument;
import app.xml.XmlElement;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.ZipInputStream;

/**
 * Holds only static members, and the private constructor prevents instances, so every call works
 * on its arguments plus the shared importedPaths list.
 */
public class LicenseManager {

    static final String productNameKey = "ProductName";
    static final String productVersionKey = "ProductVersion";
    static final String licenseKeyName = "LicenseKey";
    static final String valueKey = "value";

    /**
     * Holds the canonical paths of archives that importLicenseFile has already handled, for as
     * long as the class is loaded, so the same file is copied at most once per run. It is a raw
     * ArrayList, so contains() is a linear scan that compares strings with equals.
     */
    private static final Collection importedPaths = new ArrayList();

    private LicenseManager() {
    }

    /**
     * Wraps each file as a LicenseFile, drops files whose records are null, and tests every record
     * against every product with appliesTo. The first matching record for a product sets its
     * edition and stores the file's key in its settings. Later matching records for that product
     * can only add editions. Returns at once on a null or empty file array. A null product array
     * gives productCount 0, so nothing is changed.
     */
    public static void applyLicenses(Product[] allProducts, File[] licenseFiles) {
        if (licenseFiles == null || licenseFiles.length == 0) {
            return;
        }

        int productCount = allProducts == null ? 0 : allProducts.length;
        Collection tmp = new ArrayList();
        // Walks the input backwards, so files holds the readable files in reverse order. A record
        // in the last input file is therefore tried first and sets the initial edition of any
        // product it applies to.
        for (int i = licenseFiles.length - 1; i >= 0; i--) {
            LicenseFile lf = new LicenseFile(licenseFiles[i]);
            // A LicenseFile whose records came out null is left out here, so it can never activate
            // a product.
            if (lf.records != null) {
                tmp.add(lf);
            }
        }
        // Stays null when no file had records. fileCount then becomes 0 and the matching loops do
        // nothing.
        LicenseFile[] files = null;
        if (tmp.size() > 0) {
            files = new LicenseFile[tmp.size()];
            tmp.toArray(files);
        }

        int fileCount = files == null ? 0 : files.length;
        // Lists the products already activated during this call. Membership decides whether a
        // matching record sets the edition or can only add one. ArrayList.contains compares with
        // Product's equals.
        Collection activeProducts = new ArrayList();
        for (int i = 0; i < fileCount; i++) {
            LicenseFile nextFile = files[i];

            // apply license file to any product can be activated by it
            ProductLicense[] records = nextFile.records;
            // A LicenseFile that survived the filter still guards against null records, treating
            // that case as zero records.
            int recordCount = records == null ? 0 : records.length;
            for (int j = 0; j < recordCount; j++) {
                ProductLicense theRecord = records[j];

                // iterate all products
                for (int k = 0; k < productCount; k++) {
                    // test if this record can apply to this product
                    Product theProduct = allProducts[k];
                    // Every product is tested, so one record can activate several products and one
                    // product can be matched by records from several files.
                    if (theRecord.appliesTo(theProduct)) {

                        // add license to the product
                        if (!activeProducts.contains(theProduct)) {
                            // First match for this product: the record's edition replaces the
                            // product's edition, and nextFile.key is stored in the product's
                            // settings with the flag true.
                            activeProducts.add(theProduct);

                            // set edition from the record
                            theProduct.setEdition(ProductLicense.getEditionName(theRecord));
                            theProduct.getSettings().setLicenseFile(nextFile.key, true);
                        } else {
                            // For a product that is already active, scans its edition list in
                            // order. If the record's edition equals the entry at the current
                            // index, it is added. Otherwise, if it equals the edition currently in
                            // the settings, the scan stops without adding. Example: with editions
                            // {"Enterprise","Professional"} and current "Professional", a record
                            // "Enterprise" is added at index 0, a record "Professional" stops at
                            // index 0 with nothing added, and a record in neither place adds
                            // nothing.
                            String[] editionNames = theProduct.getEditions();
                            int editionCount = editionNames == null ? 0 : editionNames.length;
                            for (int l = 0; l < editionCount; l++) {
                                if (ProductLicense.getEditionName(theRecord).equals(editionNames[l])) {
                                    theProduct.getSettings().addEdition(ProductLicense.getEditionName(theRecord));
                                    // Setting l to editionCount ends the loop after this pass. The
                                    // same is done when the current edition is met.
                                    l = editionCount;
                                } else if (ProductLicense.getEditionName(theRecord).equals(theProduct.getSettings().getEdition())) {
                                    l = editionCount;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Find license files in the given folder, or in the current folder if none is given
     */
    public static File[] listLicenseFiles(File baseDir) {
        if (baseDir == null) {
            baseDir = new File(".");
        }
        // listFiles returns null when baseDir is not a directory or cannot be read, and that case
        // is counted as zero files. Only the folder's direct children are examined, with no
        // recursion.
        File[] allFiles = baseDir.listFiles();
        int fileCount = allFiles == null ? 0 : allFiles.length;
        Collection licenseFiles = new ArrayList();
        for (int i = 0; i < fileCount; i++) {
            File nextFile = allFiles[i];
            // Files are chosen by name alone: any name ending in ".zvpl", or exactly
            // "floatinglicense.keys". Both tests are case-sensitive, and the contents are not
            // opened here.
            if (nextFile.getName().endsWith(".zvpl") || "floatinglicense.keys".equals(nextFile.getName())) {
                licenseFiles.add(nextFile);
            }
        }
        // Returns null rather than an empty array when nothing matched. applyLicenses treats a
        // null or empty array the same way.
        File[] files = null;
        if (licenseFiles.size() > 0) {
            files = new File[licenseFiles.size()];
            licenseFiles.toArray(files);
        }
        return files;
    }

    /**
     * Runs all three readers on the same file and joins their rows in the order zvpl, teamwork,
     * floating. Each row is {productName, version}, and version may be null. A reader whose format
     * does not match returns null and adds nothing. Example: two zvpl rows plus one floating row
     * give total 3, and whole holds those three rows in that order. Returns null when no reader
     * produced a row.
     */
    private static String[][] readLicenseInfo(File licenseFile) {
        String[][][] parts = new String[][][]{
            readZvplLicenses(licenseFile),
            readTeamworkLicense(licenseFile),
            readFloatingLicense(licenseFile)
        };
        int partCount = parts.length;
        int total = 0;
        for (int i = 0; i < partCount; i++) {
            String[][] nextPart = parts[i];
            int nextCount = nextPart == null ? 0 : nextPart.length;
            total += nextCount;
        }
        String[][] whole = null;
        if (total > 0) {
            int index = 0;
            // The two-element rows allocated here are replaced by the readers' own row arrays, so
            // the result holds those arrays themselves, not copies of them.
            whole = new String[total][2];
            for (int i = 0; i < partCount; i++) {
                String[][] nextPart = parts[i];
                int nextCount = nextPart == null ? 0 : nextPart.length;
                if (nextCount > 0) {
                    for (int j = 0; j < nextCount; j++) {
                        whole[index++] = nextPart[j];
                    }
                }
            }
        }
        return whole;
    }

    /**
     * Reads an archive of license record files that follows a two-byte prefix and parses each
     * non-directory entry into LicenseRecord objects. For each record name it keeps the record
     * that isNewerThan ranks highest. Returns {name, version} pairs in HashMap key order, which
     * has no defined sequence. Returns null when the archive has no entries or when opening,
     * reading or parsing throws; the exception is logged.
     */
    private static String[][] readZvplLicenses(File licenseFile) {
        try {
            InputStream in = new FileInputStream(licenseFile);
            try {
                // The first two bytes are not handed to ArchiveReader. importLicenseFile discards
                // the same two bytes before reading the same layout.
                in.skip(2);
                ArchiveReader reader = new ArchiveReader(in);
                ArchiveEntry[] entries = reader.readEntries();
                int total = entries == null ? 0 : entries.length;
                if (total > 0) {
                    // keep only the newest record for each name
                    Map records = new HashMap();

                    for (int i = 0; i < total; i++) {
                        ArchiveEntry entry = entries[i];
                        if (!entry.isDirectory()) {
                            // Each entry's bytes are parsed on their own from an in-memory stream,
                            // so a record's name can appear in several entries; the map below
                            // merges them.
                            LicenseRecord[] loaded = LicenseRecord.readRecords(new ByteArrayInputStream(entry.getData()), false);
                            int loadedCount = loaded == null ? 0 : loaded.length;
                            for (int j = 0; j < loadedCount; j++) {
                                LicenseRecord nextLoaded = loaded[j];
                                LicenseRecord existing = (LicenseRecord) records.get(nextLoaded.getName());
                                // A later record replaces the stored one only when isNewerThan
                                // says so. If neither is newer, the first one read stays.
                                if (existing == null || nextLoaded.isNewerThan(existing)) {
                                    records.put(nextLoaded.getName(), nextLoaded);
                                }
                            }
                        }
                    }

                    // Keys are copied into an array first so that each result row can be built by
                    // index.
                    String[] keys = new String[records.keySet().size()];
                    records.keySet().toArray(keys);
                    String[][] results = new String[keys.length][];
                    for (int i = 0; i < keys.length; i++) {
                        LicenseRecord nextRecord = (LicenseRecord) records.get(keys[i]);
                        // Only the name and version reach the caller. Any other data in the record
                        // is dropped at this point.
                        results[i] = new String[]{nextRecord.getName(), nextRecord.getVersion()};
                    }
                    return results;
                }
            } catch (Exception e) {
                Log.error(e);
            }
            in.close();
        } catch (Exception e) {
            Log.error(e);
        }
        return null;
    }

    /**
     * Treats the file as a 32-byte prefix followed by ZIP data whose first entry holds XML. If the
     * root element has a "hash" attribute and a "qty" greater than zero, returns the single row
     * {"vpts", null}, which parseProductName maps to the Professional edition. A failure while
     * reading or parsing the entry is logged at info level and gives null. That outcome is
     * expected for other formats, because readLicenseInfo tries every reader on every file.
     */
    private static String[][] readTeamworkLicense(File licenseFile) {
        String[][] whole = null;
        if (licenseFile.exists()) {
            try {
                // get the first zip entry bytes
                InputStream in = new FileInputStream(licenseFile);
                // Discards the 32-byte prefix so that ZipInputStream starts at the ZIP data.
                in.skip(32);
                ZipInputStream zin = new ZipInputStream(in);
                try {
                    // Only the first entry is read. Its name is not checked, and any further
                    // entries are left unread.
                    zin.getNextEntry();
                    StringBuffer buff = new StringBuffer(1024 * 4);
                    byte[] data = new byte[1024];
                    // Each chunk of up to 1024 bytes is decoded with the platform default charset
                    // and appended. The collected text is then encoded back with the same charset
                    // before it is parsed as XML.
                    int numRead = zin.read(data);
                    while (numRead > -1) {
                        buff.append(new String(data, 0, numRead));
                        numRead = zin.read(data);
                    }
                    byte[] xmlData = buff.toString().getBytes();

                    // parse as xml data
                    ByteArrayInputStream bin = new ByteArrayInputStream(xmlData);
                    XmlDocument doc = new XmlDocument();
                    // Only the root element is examined. Its children and text play no part in the
                    // decision.
                    XmlElement root = doc.parse(bin).getRootElement();

                    // validate xml data
                    int qty = root.getIntAttribute("qty", -1);
                    // qty defaults to -1 when the attribute is missing, so a missing, zero or
                    // negative qty fails just as a missing hash does. Example: qty="5" with a hash
                    // passes, while qty="0" gives null. The value of the hash is not inspected
                    // here.
                    if (root.getAttribute("hash", (String) null) != null && qty > 0) {
                        // force the license to be professional edition
                        whole = new String[][]{new String[]{"vpts", null}};
                    }
                } catch (Exception e) {
                    // Logged as info rather than as an error, because files of the other formats
                    // also pass through this reader.
                    Log.info("not Teamwork License: " + licenseFile);
                }
                zin.close();
            } catch (Exception e) {
                Log.error(e);
            }
        }
        return whole;
    }

    /**
     * Decided purely by the exact file name. The file is never opened. Returns the single row
     * {"vpfls", null}, which parseProductName maps to the Professional edition. Any other name, or
     * a file that does not exist, gives null.
     */
    private static String[][] readFloatingLicense(File licenseFile) {
        String[][] whole = null;
        if (licenseFile.exists() && "floatinglicense.keys".equals(licenseFile.getName())) {
            whole = new String[][]{new String[]{"vpfls", null}};
        }
        return whole;
    }

    /**
     * Copies every archive entry whose name ends in ".vpl" from archiveFile into the ".vplls"
     * folder under the user's home directory, each under the next free licenseN.vpl name. The
     * input layout is the same as for readZvplLicenses: two prefix bytes, then data for
     * ArchiveReader. Exceptions are logged and not thrown to the caller. A canonical path already
     * in importedPaths makes the call return at once.
     */
    public static void importLicenseFile(File archiveFile) {
        try {
            // If the canonical path cannot be computed, the duplicate check is skipped and the
            // import goes ahead.
            if (importedPaths.contains(archiveFile.getCanonicalPath())) {
                return;
            }
        } catch (Exception ex) {
            // ignore this exception
        }

        // The folder is built from the user.home system property. nextLicenseFileName creates it
        // on demand.
        File licenseFolder = new File(System.getProperty("user.home"), ".vplls");
        try {
            InputStream in = new FileInputStream(archiveFile);
            try {
                in.skip(2);

                // The bytes after the prefix are read into an array sized by available() with a
                // single read call. ArchiveReader then works on that array instead of the stream.
                byte[] bodyData = new byte[in.available()];
                in.read(bodyData);

                ArchiveReader reader = new ArchiveReader(bodyData);
                Iterator it = reader.entries();
                while (it.hasNext()) {
                    ArchiveEntry entry = (ArchiveEntry) it.next();
                    // Entries whose names do not end in ".vpl" are skipped. Which entries count is
                    // decided by name only.
                    if (entry.getName().endsWith(".vpl")) {
                        // generate target file name
                        String fileName = nextLicenseFileName(licenseFolder);
                        File targetFile = new File(licenseFolder, fileName);
                        // get zip entry data
                        byte[] licenseData = entry.getData();
                        // write to target file
                        FileOutputStream out = new FileOutputStream(targetFile);
                        // A write failure for one entry is logged, the stream is closed, and the
                        // loop moves on to the next entry.
                        try {
                            out.write(licenseData);
                        } catch (Exception e) {
                            Log.warn("failed ont import license key");
                            Log.error(e);
                        }
                        out.close();
                    }
                }
            } catch (Exception e) {
                // An exception outside the per-entry write ends the loop, so the entries after the
                // failing one are not copied.
                Log.warn("failed on import license key");
                Log.error(e);
            }
            in.close();
        } catch (Exception e) {
            Log.warn("failed on import license key");
            Log.error(e);
        }

        try {
            // The path is recorded even after a failed copy. A second call with the same file in
            // this run therefore returns at once instead of trying again.
            importedPaths.add(archiveFile.getCanonicalPath());
        } catch (Exception ex) {
            // ignore this exception
        }
    }

    /**
     * Returns the lowest licenseN.vpl name, counting N from 1, that does not yet exist in the
     * folder. The file itself is not created, so two calls with no write between them return the
     * same name. Example with license1.vpl and license2.vpl present: license1 is probed, then
     * license1 again as index becomes 2 through the post-increment, then license2, then license3,
     * which is free and returned.
     */
    private static String nextLicenseFileName(File folder) {
        if (!folder.exists() || !folder.isDirectory()) {
            folder.mkdirs();
            // When the folder was missing or was not a directory, mkdirs is attempted and the
            // first name is returned without probing.
            return "license1.vpl";
        }
        int index = 1;
        String name = "license" + index + ".vpl";
        while (new File(folder, name).exists()) {
            name = "license" + (index++) + ".vpl";
        }
        return name;
    }

    /**
     * Turns a full product name string from a license into a short product code and writes the
     * edition into editionBuff[0], so the caller must pass an array of length at least 1. Matching
     * is exact and case-sensitive. Example: "vpfls" returns "vpfls" and sets editionBuff[0] to
     * "Professional". An unknown name, including null, logs a warning, returns null and leaves
     * editionBuff untouched.
     */
    static String parseProductName(String licenseProductName, String[] editionBuff) {
        String productName = null;
        // In each branch, the part of the string outside the edition word picks the code and the
        // edition word picks editionBuff[0]. Every code produced here, except the two names passed
        // through below, has a branch in mapVersion.
        if ("Visual Paradigm for UML Enterprise Edition".equals(licenseProductName)) {
            productName = "VP-UML";
            editionBuff[0] = "Enterprise";
        } else if ("Visual Paradigm for UML Professional Edition".equals(licenseProductName)) {
            productName = "VP-UML";
            editionBuff[0] = "Professional";
        } else if ("Visual Paradigm for UML Standard Edition".equals(licenseProductName)) {
            productName = "VP-UML";
            editionBuff[0] = "Standard";
        } else if ("Visual Paradigm for UML Modeler Edition".equals(licenseProductName)) {
            productName = "VP-UML";
            editionBuff[0] = "Modeler";
        } else if ("Visual Paradigm for UML Personal Edition".equals(licenseProductName)) {
            productName = "VP-UML";
            editionBuff[0] = "Personal";
        } else if ("Visual Paradigm for UML Community Edition".equals(licenseProductName)) {
            productName = "VP-UML";
            editionBuff[0] = "Community";
        } else if ("Visual Paradigm for UML Viewer Edition".equals(licenseProductName)) {
            productName = "VP-UML";
            editionBuff[0] = "Viewer";
        } else if ("Smart Development Environment Enterprise Edition for Eclipse".equals(licenseProductName)) {
            productName = "SDE-EC";
            editionBuff[0] = "Enterprise";
        } else if ("Smart Development Environment Professional Edition for Eclipse".equals(licenseProductName)) {
            productName = "SDE-EC";
            editionBuff[0] = "Professional";
        } else if ("Smart Development Environment Standard Edition for Eclipse".equals(licenseProductName)) {
            productName = "SDE-EC";
            editionBuff[0] = "Standard";
        } else if ("Smart Development Environment Modeler Edition for Eclipse".equals(licenseProductName)) {
            productName = "SDE-EC";
            editionBuff[0] = "Modeler";
        } else if ("Smart Development Environment Personal Edition for Eclipse".equals(licenseProductName)) {
            productName = "SDE-EC";
            editionBuff[0] = "Personal";
        } else if ("Smart Development Environment Community Edition for Eclipse".equals(licenseProductName)) {
            productName = "SDE-EC";
            editionBuff[0] = "Community";
        } else if ("Smart Development Environment Viewer Edition for Eclipse".equals(licenseProductName)) {
            productName = "SDE-EC";
            editionBuff[0] = "Viewer";
        } else if ("Smart Development Environment Enterprise Edition for JBuilder".equals(licenseProductName)) {
            productName = "SDE-JB";
            editionBuff[0] = "Enterprise";
        } else if ("Smart Development Environment Professional Edition for JBuilder".equals(licenseProductName)) {
            productName = "SDE-JB";
            editionBuff[0] = "Professional";
        } else if ("Smart Development Environment Standard Edition for JBuilder".equals(licenseProductName)) {
            productName = "SDE-JB";
            editionBuff[0] = "Standard";
        } else if ("Smart Development Environment Modeler Edition for JBuilder".equals(licenseProductName)) {
            productName = "SDE-JB";
            editionBuff[0] = "Modeler";
        } else if ("Smart Development Environment Personal Edition for JBuilder".equals(licenseProductName)) {
            productName = "SDE-JB";
            editionBuff[0] = "Personal";
        } else if ("Smart Development Environment Community Edition for JBuilder".equals(licenseProductName)) {
            productName = "SDE-JB";
            editionBuff[0] = "Community";
        } else if ("Smart Development Environment Viewer Edition for JBuilder".equals(licenseProductName)) {
            productName = "SDE-JB";
            editionBuff[0] = "Viewer";
        } else if ("Smart Development Environment Enterprise Edition for NetBeans".equals(licenseProductName)) {
            productName = "SDE-NB";
            editionBuff[0] = "Enterprise";
        } else if ("Smart Development Environment Professional Edition for NetBeans".equals(licenseProductName)) {
            productName = "SDE-NB";
            editionBuff[0] = "Professional";
        } else if ("Smart Development Environment Standard Edition for NetBeans".equals(licenseProductName)) {
            productName = "SDE-NB";
            editionBuff[0] = "Standard";
        } else if ("Smart Development Environment Modeler Edition for NetBeans".equals(licenseProductName)) {
            productName = "SDE-NB";
            editionBuff[0] = "Modeler";
        } else if ("Smart Development Environment Personal Edition for NetBeans".equals(licenseProductName)) {
            productName = "SDE-NB";
            editionBuff[0] = "Personal";
        } else if ("Smart Development Environment Community Edition for NetBeans".equals(licenseProductName)) {
            productName = "SDE-NB";
            editionBuff[0] = "Community";
        } else if ("Smart Development Environment Viewer Edition for NetBeans".equals(licenseProductName)) {
            productName = "SDE-NB";
            editionBuff[0] = "Viewer";
        } else if ("Smart Development Environment Enterprise Edition for IntelliJ".equals(licenseProductName)) {
            productName = "SDE-IJ";
            editionBuff[0] = "Enterprise";
        } else if ("Smart Development Environment Professional Edition for IntelliJ".equals(licenseProductName)) {
            productName = "SDE-IJ";
            editionBuff[0] = "Professional";
        } else if ("Smart Development Environment Standard Edition for IntelliJ".equals(licenseProductName)) {
            productName = "SDE-IJ";
            editionBuff[0] = "Standard";
        } else if ("Smart Development Environment Modeler Edition for IntelliJ".equals(licenseProductName)) {
            productName = "SDE-IJ";
            editionBuff[0] = "Modeler";
        } else if ("Smart Development Environment Personal Edition for IntelliJ".equals(licenseProductName)) {
            productName = "SDE-IJ";
            editionBuff[0] = "Personal";
        } else if ("Smart Development Environment Community Edition for IntelliJ".equals(licenseProductName)) {
            productName = "SDE-IJ";
            editionBuff[0] = "Community";
        } else if ("Smart Development Environment Viewer Edition for IntelliJ".equals(licenseProductName)) {
            productName = "SDE-IJ";
            editionBuff[0] = "Viewer";
        } else if ("Smart Development Environment Enterprise Edition for JDeveloper".equals(licenseProductName)) {
            productName = "SDE-JD";
            editionBuff[0] = "Enterprise";
        } else if ("Smart Development Environment Professional Edition for JDeveloper".equals(licenseProductName)) {
            productName = "SDE-JD";
            editionBuff[0] = "Professional";
        } else if ("Smart Development Environment Standard Edition for JDeveloper".equals(licenseProductName)) {
            productName = "SDE-JD";
            editionBuff[0] = "Standard";
        } else if ("Smart Development Environment Modeler Edition for JDeveloper".equals(licenseProductName)) {
            productName = "SDE-JD";
            editionBuff[0] = "Modeler";
        } else if ("Smart Development Environment Personal Edition for JDeveloper".equals(licenseProductName)) {
            productName = "SDE-JD";
            editionBuff[0] = "Personal";
        } else if ("Smart Development Environment Community Edition for JDeveloper".equals(licenseProductName)) {
            productName = "SDE-JD";
            editionBuff[0] = "Community";
        } else if ("Smart Development Environment Viewer Edition for JDeveloper".equals(licenseProductName)) {
            productName = "SDE-JD";
            editionBuff[0] = "Viewer";
        } else if ("Smart Development Environment Enterprise Edition for WebLogic Workshop".equals(licenseProductName)) {
            productName = "SDE-WW";
            editionBuff[0] = "Enterprise";
        } else if ("Smart Development Environment Professional Edition for WebLogic Workshop".equals(licenseProductName)) {
            productName = "SDE-WW";
            editionBuff[0] = "Professional";
        } else if ("Smart Development Environment Standard Edition for WebLogic Workshop".equals(licenseProductName)) {
            productName = "SDE-WW";
            editionBuff[0] = "Standard";
        } else if ("Smart Development Environment Modeler Edition for WebLogic Workshop".equals(licenseProductName)) {
            productName = "SDE-WW";
            editionBuff[0] = "Modeler";
        } else if ("Smart Development Environment Personal Edition for WebLogic Workshop".equals(licenseProductName)) {
            productName = "SDE-WW";
            editionBuff[0] = "Personal";
        } else if ("Smart Development Environment Community Edition for WebLogic Workshop".equals(licenseProductName)) {
            productName = "SDE-WW";
            editionBuff[0] = "Community";
        } else if ("Smart Development Environment Viewer Edition for WebLogic Workshop".equals(licenseProductName)) {
            productName = "SDE-WW";
            editionBuff[0] = "Viewer";
        } else if ("Smart Development Environment Enterprise Edition for Visual Studio".equals(licenseProductName)) {
            productName = "SDE-VS";
            editionBuff[0] = "Enterprise";
        } else if ("Smart Development Environment Professional Edition for Visual Studio".equals(licenseProductName)) {
            productName = "SDE-VS";
            editionBuff[0] = "Professional";
        } else if ("Smart Development Environment Standard Edition for Visual Studio".equals(licenseProductName)) {
            productName = "SDE-VS";
            editionBuff[0] = "Standard";
        } else if ("Smart Development Environment Modeler Edition for Visual Studio".equals(licenseProductName)) {
            productName = "SDE-VS";
            editionBuff[0] = "Modeler";
        } else if ("Smart Development Environment Personal Edition for Visual Studio".equals(licenseProductName)) {
            productName = "SDE-VS";
            editionBuff[0] = "Personal";
        } else if ("Smart Development Environment Community Edition for Visual Studio".equals(licenseProductName)) {
            productName = "SDE-VS";
            editionBuff[0] = "Community";
        } else if ("Smart Development Environment Viewer Edition for Visual Studio".equals(licenseProductName)) {
            productName = "SDE-VS";
            editionBuff[0] = "Viewer";
        } else if ("DB Visual Architect Professional Edition".equals(licenseProductName)) {
            productName = "DB-VA";
            editionBuff[0] = "Professional";
        } else if ("DB Visual Architect .NET Edition".equals(licenseProductName)) {
            productName = "DB-VA";
            editionBuff[0] = ".NET";
        } else if ("DB Visual Architect Java Edition".equals(licenseProductName)) {
            productName = "DB-VA";
            editionBuff[0] = "Java";
        } else if ("DB Visual Architect PHP Edition".equals(licenseProductName)) {
            productName = "DB-VA";
            editionBuff[0] = "PHP";
        } else if ("DB Visual Architect Viewer Edition".equals(licenseProductName)) {
            productName = "DB-VA";
            editionBuff[0] = "Viewer";
        } else if ("DB Visual Architect Professional Edition for Eclipse".equals(licenseProductName)) {
            productName = "DBVA-EC";
            editionBuff[0] = "Professional";
        } else if ("DB Visual Architect Java Edition for Eclipse".equals(licenseProductName)) {
            productName = "DBVA-EC";
            editionBuff[0] = "Java";
        } else if ("DB Visual Architect Viewer Edition for Eclipse".equals(licenseProductName)) {
            productName = "DBVA-EC";
            editionBuff[0] = "Viewer";
        } else if ("DB Visual Architect Professional Edition for JBuilder".equals(licenseProductName)) {
            productName = "DBVA-JB";
            editionBuff[0] = "Professional";
        } else if ("DB Visual Architect Java Edition for JBuilder".equals(licenseProductName)) {
            productName = "DBVA-JB";
            editionBuff[0] = "Java";
        } else if ("DB Visual Architect Viewer Edition for JBuilder".equals(licenseProductName)) {
            productName = "DBVA-JB";
            editionBuff[0] = "Viewer";
        } else if ("DB Visual Architect Professional Edition for NetBeans".equals(licenseProductName)) {
            productName = "DBVA-NB";
            editionBuff[0] = "Professional";
        } else if ("DB Visual Architect Java Edition for NetBeans".equals(licenseProductName)) {
            productName = "DBVA-NB";
            editionBuff[0] = "Java";
        } else if ("DB Visual Architect Viewer Edition for NetBeans".equals(licenseProductName)) {
            productName = "DBVA-NB";
            editionBuff[0] = "Viewer";
        } else if ("DB Visual Architect Professional Edition for IntelliJ".equals(licenseProductName)) {
            productName = "DBVA-IJ";
            editionBuff[0] = "Professional";
        } else if ("DB Visual Architect Java Edition for IntelliJ".equals(licenseProductName)) {
            productName = "DBVA-IJ";
            editionBuff[0] = "Java";
        } else if ("DB Visual Architect Viewer Edition for IntelliJ".equals(licenseProductName)) {
            productName = "DBVA-IJ";
            editionBuff[0] = "Viewer";
        } else if ("DB Visual Architect Professional Edition for JDeveloper".equals(licenseProductName)) {
            productName = "DBVA-JD";
            editionBuff[0] = "Professional";
        } else if ("DB Visual Architect Java Edition for JDeveloper".equals(licenseProductName)) {
            productName = "DBVA-JD";
            editionBuff[0] = "Java";
        } else if ("DB Visual Architect Viewer Edition for JDeveloper".equals(licenseProductName)) {
            productName = "DBVA-JD";
            editionBuff[0] = "Viewer";
        } else if ("DB Visual Architect Professional Edition for WebLogic Workshop".equals(licenseProductName)) {
            productName = "DBVA-WW";
            editionBuff[0] = "Professional";
        } else if ("DB Visual Architect Java Edition for WebLogic Workshop".equals(licenseProductName)) {
            productName = "DBVA-WW";
            editionBuff[0] = "Java";
        } else if ("DB Visual Architect Viewer Edition for WebLogic Workshop".equals(licenseProductName)) {
            productName = "DBVA-WW";
            editionBuff[0] = "Viewer";
        } else if ("DB Visual Architect Professional Edition for Visual Studio".equals(licenseProductName)) {
            productName = "DBVA-VS";
            editionBuff[0] = "Professional";
        } else if ("DB Visual Architect .NET Edition for Visual Studio".equals(licenseProductName)) {
            productName = "DBVA-VS";
            editionBuff[0] = ".NET";
        } else if ("DB Visual Architect Viewer Edition for Visual Studio".equals(licenseProductName)) {
            productName = "DBVA-VS";
            editionBuff[0] = "Viewer";
        } else if ("BP Visual Architect Simulacian".equals(licenseProductName)) {
            productName = "BP-VA";
            editionBuff[0] = "Simulacian";
        } else if ("BP Visual Architect Animacian".equals(licenseProductName)) {
            productName = "BP-VA";
            editionBuff[0] = "Animacian";
        } else if ("BP Visual Architect Analyst Edition".equals(licenseProductName)) {
            productName = "BP-VA";
            editionBuff[0] = "Analyst";
        } else if ("BP Visual Architect Modeler Edition".equals(licenseProductName)) {
            productName = "BP-VA";
            editionBuff[0] = "Modeler";
        } else if ("BP Visual Architect Viewer Edition".equals(licenseProductName)) {
            productName = "BP-VA";
            editionBuff[0] = "Viewer";
        } else if ("Lordara Simulacian".equals(licenseProductName)) {
            productName = "Lordara";
            editionBuff[0] = "Simulacian";
        } else if ("Lordara Professional Edition".equals(licenseProductName)) {
            productName = "Lordara";
            editionBuff[0] = "Professional";
        } else if ("Lordara Standard Edition".equals(licenseProductName)) {
            productName = "Lordara";
            editionBuff[0] = "Standard";
        } else if ("Lordara Viewer Edition".equals(licenseProductName)) {
            productName = "Lordara";
            editionBuff[0] = "Viewer";
        } else if ("vpts".equals(licenseProductName)) {
            productName = licenseProductName;
            editionBuff[0] = "Professional";
        } else if ("vpfls".equals(licenseProductName)) {
            productName = licenseProductName;
            editionBuff[0] = "Professional";
        } else {
            // editionBuff[0] keeps whatever value the caller put there.
            Log.warn("unknown product name in license key: " + licenseProductName);
        }
        return productName;
    }

    /**
     * Converts a suite version number into the given product's own version. Each of the five
     * product groups has an exact-match table, rebuilt on every call, and a fallback that moves
     * the major number by a fixed offset through shiftVersion: -3, +1, +2, -1 and -1, in the order
     * the branches are tested. Each table entry agrees with its group's offset; for example, 9.3
     * becomes 6.3 in the first group. Unknown or null product codes log an error and return null.
     */
    public static String mapVersion(String productName, String suiteVersion) {
        Map umlVersions = new HashMap();
        umlVersions.put("9.3", "6.3");
        umlVersions.put("9.2", "6.2");
        umlVersions.put("9.1", "6.1");
        umlVersions.put("9.0", "6.0");
        umlVersions.put("8.3", "5.3");
        umlVersions.put("8.2", "5.2");
        umlVersions.put("8.1", "5.1");
        umlVersions.put("8.0", "5.0");
        umlVersions.put("7.2", "4.2");
        umlVersions.put("7.1", "4.1");
        umlVersions.put("7.0", "4.0");
        umlVersions.put("6.2", "3.2");
        umlVersions.put("6.1", "3.1");
        umlVersions.put("6.0", "3.0");

        Map sdeVersions = new HashMap();
        sdeVersions.put("7.3", "6.3");
        sdeVersions.put("7.2", "6.2");
        sdeVersions.put("7.1", "6.1");
        sdeVersions.put("7.0", "6.0");
        sdeVersions.put("6.3", "5.3");
        sdeVersions.put("6.2", "5.2");
        sdeVersions.put("6.1", "5.1");
        sdeVersions.put("6.0", "5.0");
        sdeVersions.put("5.2", "4.2");
        sdeVersions.put("5.1", "4.1");
        sdeVersions.put("5.0", "4.0");
        sdeVersions.put("4.2", "3.2");
        sdeVersions.put("4.1", "3.1");
        sdeVersions.put("4.0", "3.0");

        Map dbvaVersions = new HashMap();
        dbvaVersions.put("7.3", "6.3");
        dbvaVersions.put("7.2", "6.2");
        dbvaVersions.put("7.1", "6.1");
        dbvaVersions.put("7.0", "6.0");
        dbvaVersions.put("6.3", "5.3");
        dbvaVersions.put("6.2", "5.2");
        dbvaVersions.put("6.1", "5.1");
        dbvaVersions.put("6.0", "5.0");
        dbvaVersions.put("5.2", "4.2");
        dbvaVersions.put("5.1", "4.1");
        dbvaVersions.put("5.0", "4.0");
        dbvaVersions.put("4.2", "3.2");
        dbvaVersions.put("4.1", "3.1");
        dbvaVersions.put("4.0", "3.0");

        Map bpVersions = new HashMap();
        bpVersions.put("5.3", "6.3");
        bpVersions.put("5.2", "6.2");
        bpVersions.put("5.1", "6.1");
        bpVersions.put("5.0", "6.0");
        bpVersions.put("4.3", "5.3");
        bpVersions.put("4.2", "5.2");
        bpVersions.put("4.1", "5.1");
        bpVersions.put("4.0", "5.0");
        bpVersions.put("3.2", "4.2");
        bpVersions.put("3.1", "4.1");
        bpVersions.put("3.0", "4.0");
        bpVersions.put("2.2", "3.2");
        bpVersions.put("2.1", "3.1");
        bpVersions.put("2.0", "3.0");

        Map lordaraVersions = new HashMap();
        lordaraVersions.put("4.3", "6.3");
        lordaraVersions.put("4.2", "6.2");
        lordaraVersions.put("4.1", "6.1");
        lordaraVersions.put("4.0", "6.0");
        lordaraVersions.put("3.3", "5.3");
        lordaraVersions.put("3.2", "5.2");
        lordaraVersions.put("3.1", "5.1");
        lordaraVersions.put("3.0", "5.0");
        lordaraVersions.put("2.2", "4.2");
        lordaraVersions.put("2.1", "4.1");
        lordaraVersions.put("2.0", "4.0");
        lordaraVersions.put("1.2", "3.2");
        lordaraVersions.put("1.1", "3.1");
        lordaraVersions.put("1.0", "3.0");

        // Example: "9.2" is found in the table and gives "6.2". An unlisted "10.1" falls through
        // to shiftVersion with -3 and gives "7.1".
        if ("VP-UML".equals(productName)) {
            String match = (String) umlVersions.get(suiteVersion);
            if (match != null) {
                return match;
            }
            return shiftVersion(suiteVersion, -3);
        } else if ("BP-VA".equals(productName)) {
            String match = (String) bpVersions.get(suiteVersion);
            if (match != null) {
                return match;
            }
            // Here the offset is positive, so an unlisted "6.0" becomes "7.0", following the
            // table's pattern in which 5.0 maps to 6.0.
            return shiftVersion(suiteVersion, 1);
        } else if ("Lordara".equals(productName)) {
            String match = (String) lordaraVersions.get(suiteVersion);
            if (match != null) {
                return match;
            }
            return shiftVersion(suiteVersion, 2);
        } else if ("SDE-EC".equals(productName) || "SDE-IJ".equals(productName) || "SDE-NB".equals(productName) || "SDE-VS".equals(productName) || "SDE-JB".equals(productName) || "SDE-WW".equals(productName) || "SDE-JD".equals(productName)) {
            String match = (String) sdeVersions.get(suiteVersion);
            if (match != null) {
                return match;
            }
            return shiftVersion(suiteVersion, -1);
        } else if ("DB-VA".equals(productName) || "DBVA-EC".equals(productName) || "DBVA-IJ".equals(productName) || "DBVA-NB".equals(productName) || "DBVA-VS".equals(productName) || "DBVA-JB".equals(productName) || "DBVA-WW".equals(productName) || "DBVA-JD".equals(productName)) {
            String match = (String) dbvaVersions.get(suiteVersion);
            if (match != null) {
                return match;
            }
            return shiftVersion(suiteVersion, -1);
        } else {
            // Also reached for the two names that parseProductName passes through unchanged, since
            // neither appears in any branch.
            Log.error("Unknown product on suite version");
            return null;
        }
    }

    /**
     * Adds versionDiff to the number before the first dot and keeps everything from that dot
     * onward unchanged. The int addition happens before the string concatenation, so "10.1" with
     * -3 gives 7 followed by ".1", that is "7.1", and "5.2.1" with +1 gives "6.2.1". Returns null
     * when there is no dot, or when the leading part is not an integer, which is logged at info. A
     * null version throws NullPointerException at indexOf.
     */
    private static String shiftVersion(String version, int versionDiff) {
        int dotIndex = version.indexOf(".");
        if (dotIndex > -1) {
            try {
                return Integer.parseInt(version.substring(0, dotIndex)) + versionDiff
                        + version.substring(dotIndex);
            } catch (Exception ex) {
                Log.info(ex);
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Package-visible entry point to readLicenseInfo. It returns that method's joined rows, or
     * null, unchanged.
     */
    static String[][] getLicenseInfo(File licenseFile) {
        return readLicenseInfo(licenseFile);
    }

}
