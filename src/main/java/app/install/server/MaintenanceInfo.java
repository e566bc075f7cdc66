package app.install.server;

import java.util.Date;

/**
 * What the licence key server answers for a licence: the maintenance expiry date and the latest
 * version the licensee may use. Either is null when the answer lacks it.
 */
public class MaintenanceInfo {

    /**
     * The fields are final, but the Date object itself remains mutable.
     */
    public final Date expiry;

    public final String version;

    public MaintenanceInfo(Date expiry, String version) {
        this.expiry = expiry;
        this.version = version;
    }
}
