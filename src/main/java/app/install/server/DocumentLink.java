package app.install.server;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import app.util.Log;

/**
 * Immutable description of an install server; id is null except through the seven-argument create,
 * and onDisk (a mirror directory on disk) is true only through create(URL, String, boolean) or when
 * the seven-argument create is given true. The internalServer flag marks an internal update server.
 */
public class DocumentLink {
	private final String id;
	private final boolean internalServer;
    private final URL url;
    private final String displayName;
    private final String description;
    private final String shortDescription;
    private final boolean onDisk;

    public static DocumentLink create(String id, boolean internalServer, URL url, String displayName, String description, String shortDescription, boolean onDisk) {
        return new DocumentLink(id, internalServer, url, displayName, description, shortDescription, onDisk);
    }

    /**
     * The address itself becomes the display name, while displayName and ideDisplayName become the
     * description and short description.
     */
    public static DocumentLink create(String startServer, String displayName, String ideDisplayName, boolean internalServer) throws MalformedURLException {
        return new DocumentLink(null, internalServer, new URL(startServer), startServer, displayName, ideDisplayName, false);
    }

    public static DocumentLink create(String id, boolean internalServer) throws MalformedURLException {
    	return new DocumentLink(null, internalServer, new URL(id), id, "Specified Server", "Specified Server: " + id, false);
    }
    
    public static DocumentLink create(URL url, String id, boolean internalServer) {
        return new DocumentLink(null, internalServer, url, id, "Specified Server", "Specified Server: " + id, true);
    }

    private DocumentLink(String id, boolean internalServer, URL url, String displayName, String description, String shortDescription, boolean onDisk) {
    	this.id 				= id;
    	this.internalServer 	= internalServer;
        this.url 				= url;
        this.displayName 		= displayName;
        this.description 		= description;
        this.shortDescription 	= shortDescription;
        this.onDisk 			= onDisk;
    }
    
    public String getId() {
    	return id;
    }
    
    public boolean isUsingInternalUpdateServer() {
    	return internalServer;
    }

    /**
     * True for a mirror directory on disk, false for a server reached over its URL.
     */
    public boolean isLocal() {
        return onDisk;
    }

    public URL getUrl() {
        return url;
    }

    /**
     * Appends /resources/vpproductinstallation.xml to the URL's external form, so a URL ending in
     * / gives a double slash. A null URL returns null, and a malformed result is logged and the
     * plain URL returned.
     */
    public URL getConfigUrl() {
        if (url != null) {
            try {
                String ref = url.toExternalForm() + "/resources/vpproductinstallation.xml";
                return new URL(ref);
            } catch (Exception ex) {
                Log.warn(ex);
            }
        }
        return url;
    }

    /**
     * The URL's external form, the base that file paths are joined to; null without a URL.
     */
    public String getServerUrl() {
        return url == null ? null : url.toExternalForm();
    }

    /**
     * The mirror directory a file URL names, with escapes such as %20 decoded.
     */
    public File getLocalDirectory() {
        try {
            return new File(url.toURI());
        } catch (Exception ex) {
            return new File(url.getFile());
        }
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDescriptionText() {
        return description;
    }

    public String getShortDescription() {
        return shortDescription;
    }
}
