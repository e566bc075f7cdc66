/*
 * Holds one file's metadata for an update: name, path, title, size, modified value, an enabled
 * flag, an optional parent entry and a lazily created ServerInfo. isEnabled ignores the stored
 * flag for certain paths and answers from the running platform instead.
 */
package app.update.model;

import app.util.Platform;

public class FileEntry {

    private String name;

    private String path;

    private String title;

    private long size;

    private long modified;

    private boolean enabled;

    private FileEntry parent;

    private ServerInfo settings;

    /**
     * The parent and settings are not set here; use setParent and getSettings.
     */
    public FileEntry( String name, String path, String title, long size, long modified, boolean enabled ) {
        this.name = name;
        this.path = path;
        this.title = title;
        this.size = size;
        this.modified = modified;
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public void setTitle( String title ) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public long getSize() {
        return size;
    }

    public long getModified() {
        return modified;
    }

    /**
     * For the paths matched in isEnabled, this flag has no effect on the result.
     */
    public void setEnabled( boolean enabled ) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        // Platform-specific files follow the running platform instead of the stored flag
        if( path != null ) {
            if( path.startsWith( "bin/vp_windows/svn" ) || path.startsWith( "bin/vp_windows/cvs" ) || path.startsWith( "sde/sdevs" ) || path.startsWith( "dbva/dbvavs" ) ) {
                return !Platform.isUnix();
            } else if( path.equals( "bin/vp_windows/Aspose.Words.6393.lic" ) || path.equals( "bundled/VisioSendToVP.msi" ) ) {
                return !Platform.isUnix();
            } else if( path.startsWith( "bin/vp_windows/" ) && (path.toLowerCase().endsWith( ".dll" ) || path.toLowerCase().endsWith( ".exe" ) ) && path.indexOf( "/", "bin/vp_windows/".length() ) == -1 ) {
                return !Platform.isUnix();
            }
        }
        return enabled;
    }

    public void setParent( FileEntry parent ) {
        this.parent = parent;
    }

    public FileEntry getParent() {
        return parent;
    }

    public ServerInfo getSettings() {
        // The first call creates a ServerInfo through its package-private token constructor,
        // passing null; later calls return that same instance.
        if( settings == null )
            settings = new ServerInfo( null );
        return settings;
    }
}
