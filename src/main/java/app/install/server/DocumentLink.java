package app.install.server;

import java.net.MalformedURLException;
import java.net.URL;

import app.util.Log;

/**
 * Immutable description of an install server; id is null except through create, and hasUrl is true
 * only through forLocalUrl or when create is given true.
 */
public class DocumentLink {
	private final String id;
	private final boolean local;
    private final URL url;
    private final String displayName;
    private final String description;
    private final String shortDescription;
    private final boolean hasUrl;

    public static DocumentLink create(String id, boolean local, URL url, String displayName, String description, String shortDescription, boolean hasUrl) {
        return new DocumentLink(id, local, url, displayName, description, shortDescription, hasUrl);
    }

    /**
     * The address itself becomes the display name, while displayName and ideDisplayName become the
     * description and short description.
     */
    public static DocumentLink forServer(String startServer, String displayName, String ideDisplayName, boolean local) throws MalformedURLException {
        return new DocumentLink(null, local, new URL(startServer), startServer, displayName, ideDisplayName, false);
    }

    public static DocumentLink forAddress(String id, boolean local) throws MalformedURLException {
    	return new DocumentLink(null, local, new URL(id), id, "Specified Server", "Specified Server: " + id, false);
    }
    
    public static DocumentLink forLocalUrl(URL url, String id, boolean local) {
        return new DocumentLink(null, local, url, id, "Specified Server", "Specified Server: " + id, true);
    }

    private DocumentLink(String id, boolean local, URL url, String displayName, String description, String shortDescription, boolean hasUrl) {
    	this.id 				= id;
    	this.local 				= local;
        this.url 				= url;
        this.displayName 		= displayName;
        this.description 		= description;
        this.shortDescription 	= shortDescription;
        this.hasUrl 			= hasUrl;
    }
    
    public String getId() {
    	return id;
    }
    
    public boolean isLocal() {
    	return local;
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

    public String getDisplayName() {
        return displayName;
    }

    public String getDescriptionText() {
        return description;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public boolean hasUrlSet() {
        return hasUrl;
    }
}
