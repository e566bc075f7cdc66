package app.install.server;

/**
 * A newer version the upgrade server offers, with the URL that lists its update servers. The active
 * flag tells whether the user's maintenance covers it.
 */
public class NewVersion {

    public final String name;

    public final String url;

    private boolean active;

    public NewVersion(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Returns the active flag, which stays false until setActive(true) is called.
     */
    public boolean isLicensed() {
        return active;
    }
}
