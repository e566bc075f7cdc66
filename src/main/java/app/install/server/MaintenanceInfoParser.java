/*
 * Reads an XML stream into a MaintenanceInfo holding an expiry date and a version string, each
 * taken from the first element of its tag under the root. parse drives parseDate and getText. A
 * missing element, an element without children, or a first child that is not text yields null. A
 * date that fails yyyy-MM-dd parsing is logged as a warning and also becomes null.
 */
package app.install.server;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.util.Log;
import app.xml.XmlDocument;
import app.xml.XmlElement;
import app.xml.XmlText;

public class MaintenanceInfoParser {
    public static MaintenanceInfo parse(InputStream str) {
        XmlDocument xmlDoc = new XmlDocument();
        XmlElement rootElem = xmlDoc.parse(str).getRootElement();
        Date date = parseDate(rootElem, "maintenanceExpireDate");
        String userVersion = getText(rootElem, "userLatestVersion");
        
        return new MaintenanceInfo(date, userVersion);
    }
    
    private static Date parseDate(XmlElement rootElem, String tag) {
        String dateText = getText(rootElem, tag);
        if (dateText != null) {
            try {
                // The format is built on each call and is lenient by default, so out-of-range
                // fields roll over instead of failing.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                return sdf.parse(dateText);
            } catch (Exception ex) {
                Log.warn(ex);
            }
        }
        
        return null;
    }
    
    private static String getText(XmlElement rootElem, String tag) {
        XmlElement elem = rootElem.getNamedElement(tag, 0);
        if (elem != null) {
            if (elem.getChildCount() > 0) {
                XmlText textElem = elem.getTextAt(0);
                if (textElem != null)
                    return textElem.getData2();
            }
        }
        
        return null;
    }
}
