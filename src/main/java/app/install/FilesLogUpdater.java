/*
 * Adds entries to the files.log XML under the install directory for created files and directories
 * that it does not yet list. updateFilesLog reads the whole file into memory and strips escaped
 * newline and tab character references when they appear as a pair. It then parses the text and
 * hands the createdFiles and createdDirs sections to addMissingEntries, together with the file and
 * directory arrays from the collector. The file is written back only when stripping or adding
 * changed something, and nothing happens when files.log is absent.
 */
package app.install;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import app.xml.XmlDocument;
import app.xml.XmlElement;
import app.util.Log;

/**
 *
 *  Update files.log file
 */

public class FilesLogUpdater
{

    private final static String filesLogPath = ".install4j" + File.separator + "files.log";
    
    public static void updateFilesLog(ItemCollector collector, File installDir)
    {
        // The primary array goes to the createdDirs section and the secondary array to
        // createdFiles, as the calls below pair them.
        NamedEntry[] dirEntries = ItemCollector.primaryArrayOf(collector);
        NamedEntry[] fileEntries = ItemCollector.secondaryArrayOf(collector);

        final File file = new File(installDir, filesLogPath);
        // load file content
        if (file.exists()) {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            try {
                try {
                    InputStream is = new FileInputStream(file);
                    final byte[] buf = new byte[1024];
                    int len = is.read(buf);
                    while (len > -1) {
                        os.write(buf, 0, len);
                        len = is.read(buf);
                    }
                } finally {
                    os.close();
                }
            } catch (Exception e) {
                // A read failure is only logged; parsing then goes ahead with whatever bytes were
                // buffered, possibly none.
                Log.info(e);
            }

            // convert &#10;&#9; to ''
            boolean saveFile = false;
            // Decodes with the platform default charset.
            String content = new String(os.toByteArray());
            // Triggered only by the pair, but then every "&#10;" and "&#9;" is stripped, including
            // lone ones.
            if (content.indexOf("&#10;&#9;") > -1) {
                content = content.replaceAll("&#10;", "").replaceAll("&#9;", "");
                saveFile = true;
            }

            XmlDocument doc = new XmlDocument();

            XmlElement root = doc.parse(content, true).getRootElement();
            // The |= operator does not short-circuit, so both sections are always processed even
            // after the first reports a change.
            saveFile |= addMissingEntries(root, InstallLogKeys.createdFilesName, fileEntries);
            saveFile |= addMissingEntries(root, InstallLogKeys.createdDirsName, dirEntries);

            if (saveFile) {
                doc.save(file, true);
            }
        }
    }

    /**
     * Adds an entry child to the first element named name for each path in entries that no
     * existing entry has as its NAME, and returns whether any was added. Each new entry gets
     * SHARED false, UNINSTALLMODE from the item's index and NAME from its path. A missing section
     * or a null array adds nothing and returns false.
     */
    private static boolean addMissingEntries(XmlElement root, String name, NamedEntry[] entries)
    {
        boolean change = false;
        XmlElement node = null;
        String entryPath = null;
        final Map entryMap = new HashMap();
        node = root.getNamedElement(name, 0);
        if (node != null) {
            Iterator itr = node.elementsNamed(InstallLogKeys.entryName);
            while (itr.hasNext()) {
                XmlElement element = (XmlElement) itr.next();
                entryPath = element.getAttribute("NAME", (String) null);
                // Entries without a NAME attribute are left out of the map, so they never match a
                // path.
                if (entryPath != null) entryMap.put(entryPath, element);
            }
            for (int i = 0, isize = entries == null ? 0 : entries.length; i < isize; i++) {
                final NamedEntry item = entries[i];
                // The map holds only the entries present before this call, so two equal paths in
                // entries both get added.
                if (!entryMap.containsKey(item.path)) {
                    XmlElement newEntry = node.addChild(InstallLogKeys.entryName);
                    newEntry.setBooleanAttribute("SHARED", false);
                    newEntry.setIntAttribute("UNINSTALLMODE", item.index);
                    newEntry.setAttribute("NAME", item.path);
                    change = true;
                }
            }
        }
        return change;
    }
    
}
