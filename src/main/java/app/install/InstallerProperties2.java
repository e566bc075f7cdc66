/*
 * Maps the update settings file to and from an ItemInfo: server is held as the title, local as the
 * summary, serversUrl as the value and specified as the enabled flag. Loading reads
 * resources/update.properties under the install directory given by InstallerContext2, falling back
 * to bin/update.properties. Saving reloads the current properties first, so keys it does not
 * manage are kept, and always writes to the resources path.
 */
package app.install;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import app.items.ItemInfo;
import app.update.InstallerContext2;
import app.util.Log;

/**
 *  Loads and saves update settings.
 */

public class InstallerProperties2 {

    private final static String resourcePropertiesPath = "resources" + File.separator + "update.properties";
    private final static String binPropertiesPath = "bin" + File.separator + "update.properties";
    private final static String serverKey = "server";
    private final static String localKey = "local";
    private final static String serversUrlKey = "serversUrl";
    private final static String specifiedKey = "specified";
    private final static String lastCheckingKey = "lastChecking";

    /**
     * Loads update settings.
     */
    public static ItemInfo loadUpdateConfig() {
        Properties properties = loadProperties();
        ItemInfo updateInfo = new ItemInfo();

        // With no settings file, the ItemInfo is returned with whatever defaults its constructor
        // sets.
        if (properties != null) {
            String server = properties.getProperty(serverKey);
            // An empty value is treated like a missing one and leaves the field unset.
            if (server != null && server.length() > 0) {
                updateInfo.setTitle(server);
            }

            String localServer = properties.getProperty(localKey);
            if (localServer != null && localServer.length() > 0) {
                updateInfo.setSummary(localServer);
            }

            String serversUrl = properties.getProperty(serversUrlKey);
            if (serversUrl != null && serversUrl.length() > 0) {
                updateInfo.setValue(serversUrl);
            }

            String specified = properties.getProperty(specifiedKey);
            if (specified != null && specified.length() > 0) {
                // Boolean.valueOf gives true only for "true" in any letter case; any other text
                // sets the flag to false.
                updateInfo.setEnabled(Boolean.valueOf(specified).booleanValue());
            }
        }

        return updateInfo;
    }

    /**
     * Saves update settings.
     */
    public static void saveUpdateConfig(ItemInfo updateInfo) {

        Properties props = loadProperties();
        if (props == null) {
            props = new Properties();
        }

        // A null field removes its key, so a value cleared in the ItemInfo does not survive in the
        // file.
        if (updateInfo.getTitle() != null) {
            props.setProperty(serverKey, updateInfo.getTitle());
        } else {
            props.remove(serverKey);
        }

        if (updateInfo.getValue() != null) {
            props.setProperty(serversUrlKey, updateInfo.getValue());
        } else {
            props.remove(serversUrlKey);
        }

        if (updateInfo.getSummary() != null) {
            props.setProperty(localKey, updateInfo.getSummary());
        } else {
            props.remove(localKey);
        }

        // specified is always written, and lastChecking is set to the current time in milliseconds
        // on each save.
        props.setProperty(specifiedKey, Boolean.toString(updateInfo.isEnabled()));
        props.setProperty(lastCheckingKey, String.valueOf(System.currentTimeMillis()));
        storeProperties(props);
    }

    /**
     * Loads properties from setting file.
     */
    private static Properties loadProperties() {
        File file = new File(InstallerContext2.getInstance().getInstallDirectory(), resourcePropertiesPath);
        if (!file.exists()) {
            // Falls back to the bin copy only when the resources copy is absent; storeProperties
            // writes to resources, so after one save later loads read the resources file.
            file = new File(InstallerContext2.getInstance().getInstallDirectory(), binPropertiesPath);
        }
        if (file.exists()) {
            Properties props = new Properties();
            try {
                InputStream input = new FileInputStream(file);
                try {
                    props.load(input);
                } finally {
                    input.close();
                }
            } catch (Exception e) {
                Log.warn("Cannot load installer properties... ");
                Log.info(e);
            }
            return props;
        }
        return null;
    }

    /**
     * Saves properties to the setting file.
     */
    private static void storeProperties(final Properties properties) {
        File file = new File(InstallerContext2.getInstance().getInstallDirectory(), resourcePropertiesPath);
        try {
            final OutputStream output = new FileOutputStream(file);
            try {
                // Rewrites the whole file, with an empty comment line as header.
                properties.store(output, "");
            } finally {
                output.close();
            }
        } catch (Exception e) {
            Log.warn("failed on save installer properties... ");
            Log.info(e);
        }
    }

    private InstallerProperties2() {
    }
}
