/*
 * Turns an XML stream into an array of NewVersion entries, one for each NewVersion element under
 * the root in document order, each built from its version and updateURL attributes.
 */
package app.install.server;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import app.xml.XmlDocument;
import app.xml.XmlElement;

public class NewVersionParser {
    private NewVersionParser() {
    }

    public static NewVersion[] parse(InputStream stream) {
        XmlDocument xmlDoc = new XmlDocument();
        XmlElement elem = xmlDoc.parse(stream).getRootElement();
        Collection col = new ArrayList();
        // elem is reused as the loop variable, since the root is not needed once the iterator is
        // taken.
        for (Iterator it = elem.elementsNamed("NewVersion"); it.hasNext();) {
            elem = (XmlElement) it.next();
            NewVersion ver = new NewVersion(elem.getAttribute("version", (String) null),
                    elem.getAttribute("updateURL", (String) null));
            col.add(ver);
        }

        NewVersion[] vers = new NewVersion[col.size()];
        col.toArray(vers);
        return vers;
    }
}
