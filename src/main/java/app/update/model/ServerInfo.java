package app.update.model;

public class ServerInfo {

    // digest of the installed file the entry replaces, as the local file list recorded it
    private String oldHash;

    // where the entry's new content was downloaded
    private String downloaded;

    // the installed file the entry updates
    private String target;

    /**
     * The no-argument constructor is private, so outside this package the only way to get an
     * instance is FileEntry.getSettings().
     */
    private ServerInfo() {
    }

    public void setOldHash( String oldHash ) {
        this.oldHash = oldHash;
    }

    public String getOldHash() {
        return oldHash;
    }

    public void setDownloaded( String downloaded ) {
        this.downloaded = downloaded;
    }

    public String getDownloaded() {
        return downloaded;
    }

    public void setTarget( String target ) {
        this.target = target;
    }

    public String getTarget() {
        return target;
    }

    /**
     * Only package code can create a ServerInfoToken, so this constructor can be called only from
     * inside the package, even with a null token.
     */
    ServerInfo( ServerInfoToken token ) {
        this();
    }

}
