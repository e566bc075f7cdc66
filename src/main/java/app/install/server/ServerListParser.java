/*
 * Reads a server list XML into DocumentLink objects, one for each server element under the first
 * storageserver element of the root. Every link gets the caller's parent as its id and inLocal as
 * its internal-server flag. The address serves as both the URL and the display name, and name and
 * desc become the description and short description. An address that names an existing path yields
 * an on-disk link; any other address must parse as a URL. A server that throws is logged and
 * skipped, so the array can be shorter than the element count, and null is returned when there are
 * no server elements.
 */
package app.install.server;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import app.util.Log;
import app.xml.XmlDocument;
import app.xml.XmlElement;

public class ServerListParser {
    private static final String STORAGE_SERVER_TAG = "storageserver";
    private static final String SERVER_TAG         = "server";
    private static final String ADDRESS_ATTR       = "address";
    private static final String NAME_ATTR          = "name";
    private static final String DESC_ATTR          = "desc";

    private ServerListParser() {
    }

    public static DocumentLink[] parse(InputStream str, String parent, boolean inLocal) {
        XmlDocument xmlDoc = new XmlDocument();
        XmlElement rootElem = xmlDoc.parse(str).getRootElement();
        rootElem = rootElem.getNamedElement(STORAGE_SERVER_TAG, 0);
        Iterator iterator = rootElem.elementsNamed(SERVER_TAG);
        if (iterator != null && iterator.hasNext()) {
            Collection col = new ArrayList();
            while (iterator.hasNext()) {
                rootElem = (XmlElement) iterator.next();
                try {
                    String sAddr = rootElem.getAttribute(ADDRESS_ATTR);
                    URL url = null;
                    // An address naming an existing file or directory becomes a file URL marked
                    // onDisk; any failure here falls through to URL parsing.
                    try {
                        File fDir = new File(sAddr);
                        if (fDir.exists())
                            url = fDir.toURL();
                    } catch (Exception ex) {
                    }

                    String name = rootElem.getAttribute(NAME_ATTR);
                    String desc = rootElem.getAttribute(DESC_ATTR);
                    DocumentLink link;
                    if (url != null)
                        link = DocumentLink.create(parent, inLocal, url, sAddr, name, desc, true);
                    else
                        link = DocumentLink.create(parent, inLocal, new URL(sAddr), sAddr, name, desc, false);

                    col.add(link);
                } catch (Exception ex) {
                    // rootElem still points at the failing server element here, so its address is
                    // read again for the log before the loop moves to the next server.
                    Log.error("Unknow server: " + rootElem.getAttribute(ADDRESS_ATTR));
                    Log.error(ex);
                }
            }
            DocumentLink[] links = new DocumentLink[col.size()];
            col.toArray(links);
            return links;
        }

        return null;
    }
}
