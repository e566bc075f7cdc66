/*
 * Holds a name and an array of FileEntry objects. getEntries returns the array reference that was
 * stored. A static nameOverride, shared by all instances, replaces getDisplayName's result once
 * set to a non-null value, while getName still returns the stored name.
 */
package app.update.model;

import java.util.Collection;

public class UpdatePackage {

    private static String nameOverride = null;
    public static void setNameOverride( String name ) {
        nameOverride = name;
    }

    private final String name;

    private final FileEntry[] entries;

    public UpdatePackage( String name, FileEntry[] entries ) {
        this.name = name;
        this.entries = entries;
    }

    public UpdatePackage( String name, Collection collection ) {
        // toArray fills a presized FileEntry array and throws ArrayStoreException if any element
        // is not a FileEntry.
        this( name, (FileEntry[]) collection.toArray( new FileEntry[collection.size()] ) );
    }

    public String getDisplayName() {
        if( nameOverride != null )
            return nameOverride;
        return name;
    }

    public String getName() {
        return name;
    }

    public FileEntry[] getEntries() {
        return entries;
    }

    public int getEntryCount() {
        // A null array counts as zero entries.
        return entries == null ? 0 : entries.length;
    }
}
