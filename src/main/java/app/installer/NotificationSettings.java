package app.installer;

/**
 * The mail settings the floating licence server uses to notify its administrator.
 */
public interface NotificationSettings {

  /**
   * Read the stored settings.
   */
  void loadSettings();

  /**
   * Keep the settings entered; they are written when the server is deployed.
   */
  void saveSettings(String adminEmail, String licenseServerEmail, String host, String port,
    String user, String password);

  /**
   * Every value is kept as text, including the port; no getter converts or checks it.
   */
  String getAdminEmail();

  String getLicenseServerEmail();

  String getHost();

  /**
   * The mail server's port (getPort is the licence server's own port).
   */
  String getMailPort();

  String getUser();

  String getPassword();

} // NotificationSettings
