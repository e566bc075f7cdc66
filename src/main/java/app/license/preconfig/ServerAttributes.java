/*
 * Attribute names read and written on each ServerN element.
 */
package app.license.preconfig;

class ServerAttributes {
	public static final String hostAttr = "host";

	public static final String portAttr = "port";

	public static final String accessCodeAttr = "accessCode";

	private ServerAttributes() {
		// do nothing
	}

}
