/*
 * Holds the element names of files.log: the root, the created-files and created-dirs sections, and
 * each entry within them.
 */
package app.install;

/**
 *  files.log node names
 */

class InstallLogKeys
{

    public static final String fileLogName = "fileLog";
    public static final String createdFilesName = "createdFiles";
    public static final String createdDirsName = "createdDirs";
    public static final String entryName = "entry";

    private InstallLogKeys()
    {
    }
}
