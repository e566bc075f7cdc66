package app.license;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

/**
 * A licence file (.zvpl, teamwork key or floatinglicense.keys) and the licences it grants.
 */
public class LicenseFile {

    final File key;
    /** null when the file grants no known product */
    final ProductLicense[] records;

    public LicenseFile(File key) {
        this.key = key;
        String[][] info = LicenseManager.getLicenseInfo(key);
        // A null answer counts as no entries. Each entry holds a product name at [0] and a version
        // at [1].
        int count = info == null ? 0 : info.length;
        Collection licenses = new ArrayList();
        for (int i = 0; i < count; i++) {
            String[] editionBuff = new String[1];
            String family = LicenseManager.parseProductName(info[i][0], editionBuff);
            // Entries whose name maps to no known product family are dropped.
            if (family != null) {
                licenses.add(new ProductLicense(family, editionBuff[0], info[i][1]));
            }
        }
        // An empty result is stored as null, not as an empty array.
        if (licenses.size() > 0) {
            records = new ProductLicense[licenses.size()];
            licenses.toArray(records);
        } else {
            records = null;
        }
    }
}
