package app.license.preconfig;

/**
 * One floating licence server of the pre-configuration file; any field may be null.
 */
public class ServerSettings {
	public final String host;

	public final String port;

	public final String accessCode;

	/**
	 * The values are stored as given; the port is not checked to be a number.
	 */
	public ServerSettings(String host, String port, String accessCode) {
		this.host = host;
		this.port = port;
		this.accessCode = accessCode;
	}
}
