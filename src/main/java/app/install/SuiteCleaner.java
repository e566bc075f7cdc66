/*
 * Places product launchers from the launcher directory into the bin directory of the install tree,
 * and removes them again. On Windows a launcher is copied; elsewhere bin gets a symbolic link made
 * with ln -s. Each public method picks the file extension, and whether spaces become underscores,
 * from the platform in the same way. installProductLauncher also deletes older numbered launchers
 * in bin and records the new one in the updater's property store. When that install fails for
 * product codes 'b' and 'c', updateLauncherForProduct falls back to renaming an existing bin
 * entry.
 */
package app.install;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import app.update.InstallerContext2;
import app.update.PlatformUpdater;
import app.util.Log;
import app.util.Platform;
import p.product2.Product;

/**
 *  Updater clean up when installing for suite
 */

public class SuiteCleaner
{
    /**
     * Installs a fixed list of suite launchers into bin, skipping any whose source is missing from
     * the launcher directory.
     */
    public static void installLaunchers()
    {
        final File installDir = InstallerContext2.getInstance().getInstallDirectory();
        final File launcherDir = new File(installDir, "launcher");
        final File binDir = new File(installDir, "bin");
        final boolean isWindows = Platform.isWindows();
        final boolean isLinux = Platform.isLinux();
        String ext;
        boolean replaceSpace;
        // Windows keeps spaces and adds .exe, Linux uses underscores with no extension, and any
        // other platform uses underscores with .app; for example "A B" becomes "A B.exe", "A_B" or
        // "A_B.app".
        if (isWindows) {
            ext = ".exe";
            replaceSpace = false;
        } else if (isLinux) {
            ext = "";
            replaceSpace = true;
        } else {
            ext = ".app";
            replaceSpace = true;
        }

        final String[] nameList = new String[]{
            "VP Suite Update",
            "VP Suite Product Edition Manager",
            "VP Suite Product Selector",
            "BPVA Update",
            "BPVA Product Edition Manager",
        };
        for (int i = 0; i < nameList.length; i++) {
            String s = nameList[i];
            if (replaceSpace) s = s.replaceAll(" ", "_");
            File src = new File(launcherDir, s + ext);
            File target = new File(binDir, s + ext);
            if (src.exists()) {
                if (isWindows) {
                    copyRecursively(src, target);
                } else {
                    createSymlink(src, target);
                }
            }
        }
    }

    /**
     * Deletes the same bin names that installLaunchers creates, built with the same platform
     * rules; a name that does not exist just fails to delete.
     */
    public static void removeLauncherBinaries()
    {
        final boolean isWindows = Platform.isWindows();
        final boolean isLinux = Platform.isLinux();
        String ext;
        boolean replaceSpace;
        if (isWindows) {
            ext = ".exe";
            replaceSpace = false;
        } else if (isLinux) {
            ext = "";
            replaceSpace = true;
        } else {
            ext = ".app";
            replaceSpace = true;
        }
        final File installDir = InstallerContext2.getInstance().getInstallDirectory();
        final File binDir = new File(installDir, "bin");
        final String[] binList = new String[]{
            "VP Suite Update",
            "VP Suite Product Edition Manager",
            "VP Suite Product Selector",
            "BPVA Update",
            "BPVA Product Edition Manager",
        };
        for (int i = 0; i < binList.length; i++) {
            String s = binList[i];
            if (replaceSpace) s = s.replaceAll(" ", "_");
            final File target = new File(binDir, s + ext);
            // For a symbolic link only the link is removed, so the launcher it points to stays in
            // place.
            deleteRecursively(target);
        }
    }

    /**
     * Installs one product's launcher in bin/. For product codes 'b' and 'c', if that fails, it
     * renames the first bin/ entry starting with the product prefix to prefix + suffix + ext. For
     * example, "FenriLix_" with suffix "1.1" gives "FenriLix_1.1" on Linux.
     */
    public static void updateLauncherForProduct(Product product)
    {
        final File installDir = InstallerContext2.getInstance().getInstallDirectory();
        final boolean isWindows = Platform.isWindows();
        final boolean isLinux = Platform.isLinux();
        String ext;
        boolean replaceSpace;
        if (isWindows) {
            ext = ".exe";
            replaceSpace = false;
        } else if (isLinux) {
            ext = "";
            replaceSpace = true;
        } else {
            ext = ".app";
            replaceSpace = true;
        }
        // The product code comes from the installer context, not from the product passed in.
        final int type = InstallerContext2.getInstance().getProductCode();
        switch (type) {
        case 'b':
            // The rename fallback runs only when installing the new launcher fails.
            if (!installProductLauncher(product, installDir, ext, replaceSpace, isWindows)) {
                // BPVA
                String prefix;
                if ("bpva".equals(product.getName())) {
                    if (isWindows) {
                        prefix = "Business Process Visual ARCHITECT ";
                    } else {
                        prefix = "Business_Process_Visual_ARCHITECT_";
                    }
                } else if ("fenrilix".equals(product.getName())) {
                    if (isWindows) {
                        prefix = "FenriLix ";
                    } else {
                        prefix = "FenriLix_";
                    }
                } else {
                    prefix = null;
                }
                if (prefix != null) {
                    final File dir = new File(installDir, "bin");
                    // listFiles gives no defined order, so when several entries match the prefix,
                    // which one is renamed depends on the file system.
                    final File[] list = dir.listFiles();
                    for (int i = 0, isize = list == null ? 0 : list.length; i < isize; i++) {
                        if (list[i].getName().startsWith(prefix)) {
                            // Only the first match is renamed, and the result of renameTo is not
                            // checked.
                            list[i].renameTo(new File(dir, prefix + product.getSuffix() + ext));
                            break;
                        }
                    }
                }
            }
            break;
        case 'c':
            if (!installProductLauncher(product, installDir, ext, replaceSpace, isWindows)) {
                // Fenrilix
                String prefix;
                if ("fenrilix".equals(product.getName())) {
                    if (isWindows) {
                        prefix = "FenriLix ";
                    } else {
                        prefix = "FenriLix_";
                    }
                } else {
                    prefix = null;
                }
                if (prefix != null) {
                    final File dir = new File(installDir, "bin");
                    final File[] list = dir.listFiles();
                    for (int i = 0, isize = list == null ? 0 : list.length; i < isize; i++) {
                        // Entries ending in "Update" plus the extension are skipped, so an update
                        // launcher sharing the prefix is not the one renamed.
                        if (list[i].getName().startsWith(prefix) && !list[i].getName().endsWith("Update" + ext)) {
                            list[i].renameTo(new File(dir, prefix + product.getSuffix() + ext));
                            break;
                        }
                    }
                }
            }
            break;
        default:
            // Other codes have no fallback when the install fails.
            installProductLauncher(product, installDir, ext, replaceSpace, isWindows);
        }
    }

    /**
     * Copies or links launcher/run_<name><ext> to the bin name from launcherBinaryFile and reports
     * whether the target now exists; off Windows, ln must also exit with 0. On success it deletes
     * older launchers and registers the target path.
     */
    private static boolean installProductLauncher(Product product, File installDir, String ext, boolean replaceSpace, boolean isWindows)
    {
        final File src = launcherScriptFile(product, installDir, ext);
        final File target = launcherBinaryFile(product, installDir, ext, replaceSpace);
        boolean result = false;
        if (isWindows) {
            copyRecursively(src, target);
            result = target.exists();
        } else {
            result = createSymlink(src, target) && target.exists();
        }
        //delete old files
        if (result) {
            final String version = product.getSuffix();
            if (version != null) {
                String name = target.getName();
                // Splits the target name at the first occurrence of the suffix to get a pattern
                // for other versions. For example, target "Tool_6.1" with suffix "6.1" gives left
                // "Tool_" and right "", so "Tool_5.0" parses to 5.0, is below 6.1 and is deleted;
                // "Tool_6.1" is kept; and "Tool_Update" fails to parse and is logged.
                final int pos = name.indexOf(version);
                if (pos > -1) {
                    final String leftPart = name.substring(0, pos);
                    final String rightPart = name.substring(pos + version.length());
                    final File binDir = new File(installDir, "bin");
                    final File[] list = binDir.listFiles();
                    for (int i = 0, isize = list == null ? 0 : list.length; i < isize; i++) {
                        final File f = list[i];
                        if (f.getName().startsWith(leftPart) && f.getName().endsWith(rightPart)) {
                            final String valueString = f.getName().substring(leftPart.length(), f.getName().length() - rightPart.length());
                            try {
                                // Versions compare as decimal numbers, so "6.9" counts as newer
                                // than "6.10"; a non-numeric suffix makes every candidate fail to
                                // parse and nothing is deleted.
                                final double entryVersion = Double.parseDouble(valueString);
                                final double targetVersion = Double.parseDouble(version);
                                if (entryVersion < targetVersion) {
                                    // A single File.delete cannot remove a non-empty directory;
                                    // the other branch removes the entry recursively.
                                    if (Platform.supportsDirectDelete()) {
                                        f.delete();
                                    } else {
                                        deleteRecursively(f);
                                    }
                                }
                            } catch (Exception e) {
                                Log.warn("Failed on checking launcher's version number: " + f);
                                Log.info(e);
                            }
                        }
                    }
                }
            }
            final PlatformUpdater updater = InstallerContext2.getInstance().getSettings();
            if (updater != null) {
                // Stores the new launcher's absolute path as a secondary entry in the updater's
                // property store, when a settings updater exists.
                updater.getPropertyStore().addSecondary(target.getAbsolutePath());
            }
        }
        return result;
    }

    /**
     * Deletes the product's bin launcher, named the same way as on install; the source in the
     * launcher directory is left alone.
     */
    public static void uninstallLauncher(Product product)
    {
        final boolean isWindows = Platform.isWindows();
        final boolean isLinux = Platform.isLinux();
        String ext;
        boolean replaceSpace;
        if (isWindows) {
            ext = ".exe";
            replaceSpace = false;
        } else if (isLinux) {
            ext = "";
            replaceSpace = true;
        } else {
            ext = ".app";
            replaceSpace = true;
        }

        final File installDir = InstallerContext2.getInstance().getInstallDirectory();
        final File target = launcherBinaryFile(product, installDir, ext, replaceSpace);
        if (target.exists()) {
            deleteRecursively(target);
        }
    }

    private static final File launcherScriptFile(Product product, File installDir, String ext)
    {
        // For example, product name "tool" gives launcher/run_tool.exe on Windows.
        return new File(new File(installDir, "launcher"), "run_" + product.getName() + ext);
    }

    private static final File launcherBinaryFile(Product product, File installDir, String ext, boolean replaceSpace)
    {
        // Slashes and backslashes in the full directory name become hyphens, then spaces become
        // underscores off Windows; "Tool/Pro 2" gives "Tool-Pro_2" on Linux.
        String fileName = product.getFullDirName().replaceAll("[\\\\/]", "-");
        if (replaceSpace) fileName = fileName.replaceAll(" ", "_");
        return new File(new File(installDir, "bin"), fileName + ext);
    }

    /**
     * Copies a file, or a directory tree file by file; each copy failure is logged and the rest
     * continue. A missing source is only logged.
     */
    public static void copyRecursively(File src, File target)
    {
        if (src.exists()) {
            if (src.isDirectory()) {
                // mkdir creates one level only, so the target's parent must already exist.
                target.mkdir();
                final File[] children = src.listFiles();
                for (int i = 0, isize = children == null ? 0 : children.length; i < isize; i++) {
                    File f = children[i];
                    copyRecursively(f, new File(target, f.getName()));
                }
            } else {
                try {
                    final FileInputStream input = new FileInputStream(src);
                    try {
                        final FileOutputStream output = new FileOutputStream(target);
                        try {
                            final byte[] buffer = new byte[10240];
                            int n = input.read(buffer);
                            while (n > -1) {
                                output.write(buffer, 0, n);
                                n = input.read(buffer);
                            }
                        } finally {
                            output.close();
                        }
                    } finally {
                        input.close();
                    }
                } catch (Exception e) {
                    Log.error(e);
                }
            }
        } else {
            Log.info("file not exists: " + src);
        }
    }

    /**
     * Creates the parent directories of target, runs ln -s with absolute paths and waits for it,
     * returning true only on exit status 0. A missing source or any exception is logged and
     * returns false.
     */
    public static final boolean createSymlink(File src, File target)
    {
        if (src.exists()) {
            try {
                if (target.getParentFile() != null) {
                    if (!target.getParentFile().exists()) {
                        target.getParentFile().mkdirs();
                    }
                }
                final Process p = Runtime.getRuntime().exec(new String[]{"ln", "-s", src.getAbsolutePath(), target.getAbsolutePath()});
                p.waitFor();
                Log.info(">> Create Link: " + p.exitValue() + ", " + src + " -> " + target);
                return p.exitValue() == 0;
            } catch (Exception e) {
                Log.error("Can't create the link. src: " + src + ", target:" + target);
                return false;
            }
        } else {
            Log.error("Can't create the link. src not found: " + src);
            return false;
        }
    }

    public static void deleteRecursively(File file)
    {
        // A symbolic link is not listed, so only the link is removed and the contents of its
        // target stay; a plain file lists as null and is simply deleted. The results of delete are
        // not checked.
        final File[] list = Files.isSymbolicLink(file.toPath()) ? null : file.listFiles();
        for (int i = 0, isize = list == null ? 0 : list.length; i < isize; i++) {
            deleteRecursively(list[i]);
        }
        file.delete();
    }
}
