package app.license;

import app.xml.XmlDocument;
import app.xml.XmlElement;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * One licence record read from a .vpl licence file (XML). A record is an element whose children
 * ProductName, ProductVersion, LicenseKey, ProductId and CustomerId carry their text in the
 * attribute "value"; the file's root is either a record or holds records. Records are only read.
 */
public class LicenseRecord {

    private static final String productIdKey = "ProductId";
    private static final String customerIdKey = "CustomerId";

    private final String name;
    private final String version;
    private final String productFamily;
    private final String edition;
    private String licenseKey;
    private String productId;
    private String customerId;

    private LicenseRecord(String name, String version) {
        this.name = name;
        this.version = version;
        String[] editionBuff = new String[1];
        this.productFamily = LicenseManager.parseProductName(name, editionBuff);
        this.edition = editionBuff[0];
    }

    /**
     * The records of one licence file, or null when it holds none. The key, product id and
     * customer id are read only when withKeys is true.
     */
    public static LicenseRecord[] readRecords(InputStream in, boolean withKeys) {
        // Only the root and its direct children are tried as records. This covers a file that is a
        // single record as well as one that holds several.
        XmlElement root = new XmlDocument().parse(in).getRootElement();
        Collection records = new ArrayList();
        addRecord(root, withKeys, records);
        Iterator it = root.elementIterator();
        while (it.hasNext()) {
            addRecord((XmlElement) it.next(), withKeys, records);
        }
        if (records.size() == 0) {
            return null;
        }
        LicenseRecord[] result = new LicenseRecord[records.size()];
        records.toArray(result);
        return result;
    }

    private static void addRecord(XmlElement element, boolean withKeys, Collection records) {
        String name = valueOf(element, LicenseManager.productNameKey);
        // An element without a ProductName is not a record. This is how a root that only holds
        // records is skipped.
        if (name == null) {
            return;
        }
        // The version may be null when the record has no ProductVersion.
        LicenseRecord record = new LicenseRecord(name, valueOf(element, LicenseManager.productVersionKey));
        // Without withKeys, the key, product id and customer id stay null.
        if (withKeys) {
            record.licenseKey = valueOf(element, LicenseManager.licenseKeyName);
            record.productId = valueOf(element, productIdKey);
            record.customerId = valueOf(element, customerIdKey);
        }
        records.add(record);
    }

    private static String valueOf(XmlElement element, String key) {
        XmlElement child = element.findElement(key, false);
        return child == null ? null : child.getAttribute(LicenseManager.valueKey);
    }

    /**
     * The licensed product's full name (product and edition), as the record gives it.
     */
    public String getName() {
        return name;
    }

    /**
     * The licensed product version, e.g. "8.1"; null when the record names none.
     */
    public String getVersion() {
        return version;
    }

    /**
     * The product family the name stands for, as Product.getVersion() gives it (e.g. "VP-UML");
     * null for an unknown name.
     */
    public String getProductFamily() {
        return productFamily;
    }

    public String getEdition() {
        return edition;
    }

    public String getLicenseKey() {
        return licenseKey;
    }

    public String getProductId() {
        return productId;
    }

    public String getCustomerId() {
        return customerId;
    }

    /**
     * A record without a version is never newer. A record with a version is newer than one
     * without.
     */
    public boolean isNewerThan(LicenseRecord other) {
        if (version == null) {
            return false;
        }
        return other.version == null || isNewerVersion(version, other.version);
    }

    /**
     * Compares dotted versions part by part, numerically where both parts are numbers.
     */
    public static boolean isNewerVersion(String a, String b) {
        // Missing parts count as "0": "8.1" against "8.1.0" is equal, giving false. "8.10" against
        // "8.9" compares 10 with 9, giving true.
        StringTokenizer ta = new StringTokenizer(a, ".");
        StringTokenizer tb = new StringTokenizer(b, ".");
        while (ta.hasMoreTokens() || tb.hasMoreTokens()) {
            String pa = ta.hasMoreTokens() ? ta.nextToken() : "0";
            String pb = tb.hasMoreTokens() ? tb.nextToken() : "0";
            int diff;
            try {
                diff = Integer.parseInt(pa) - Integer.parseInt(pb);
            } catch (NumberFormatException e) {
                // When either part is not a number, the parts are compared as text, so "10"
                // against "9a" gives false ('1' sorts before '9').
                diff = pa.compareTo(pb);
            }
            if (diff != 0) {
                return diff > 0;
            }
        }
        // Equal versions are not newer.
        return false;
    }

    public String toString() {
        // A missing version prints as "null".
        return name + " " + version;
    }
}
