package app.update.model;

public class ServerInfo {

    private String host;

    private String basePath;

    private String version;

    /**
     * The no-argument constructor is private, so outside this package the only way to get an
     * instance is FileEntry.getSettings().
     */
    private ServerInfo() {
    }

    public void setHost( String host ) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    public void setBasePath( String basePath ) {
        this.basePath = basePath;
    }

    public String getBasePath() {
        return basePath;
    }

    public void setVersion( String version ) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Only package code can create a ServerInfoToken, so this constructor can be called only from
     * inside the package, even with a null token.
     */
    ServerInfo( ServerInfoToken token ) {
        this();
    }

}
