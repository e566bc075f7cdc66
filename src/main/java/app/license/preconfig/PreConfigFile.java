/*
 * Parses, checks, writes and describes the pre-configuration XML: a root element, a LicenseServer
 * child, and up to four ServerN children with host, port and accessCode attributes. validate and
 * readServers parse the input the same way but return different things: validate gives a message
 * with the sample XML appended on failure, while readServers gives a four-slot array or null.
 * parseServer is shared by both and treats a server that lacks a host or port as absent.
 * writeServers produces the same layout, and buildSampleXml supplies the template text that the
 * panel's download button also saves.
 */
package app.license.preconfig;

import java.io.File;
import java.io.InputStream;

import app.util.Log;
import app.xml.XmlDocument;
import app.xml.XmlElement;
import app.xml.error.XmlException;

/**
 * <pre>
 * &lt;?xml version=&quot;1.0&quot; encoding=&quot;UTF-8&quot;?&gt;
 * &lt;VPInstallationPreConfig&gt;
 *    &lt;LicenseServer&gt;
 *       &lt;Server1 accessCode=&quot;&quot; host=&quot;localhost&quot; port=&quot;1998&quot;/&gt;
 *       &lt;Server2 accessCode=&quot;&quot; host=&quot;&quot; port=&quot;&quot;/&gt;
 *       &lt;Server3 accessCode=&quot;&quot; host=&quot;&quot; port=&quot;&quot;/&gt;
 *       &lt;Server4 accessCode=&quot;&quot; host=&quot;&quot; port=&quot;&quot;/&gt;
 *    &lt;/LicenseServer&gt;
 * &lt;/VPInstallationPreConfig&gt;
 * </pre>
 */
public class PreConfigFile {
	/**
	 * Checks run in order: root name, presence of LicenseServer, at least one ServerN element,
	 * then at least one server with a non-empty host and port. The first failing check decides the
	 * message. Only the first LicenseServer and the first element of each ServerN name are
	 * examined.
	 */
	public static ValidationResult validate(InputStream is) {
		try {
			XmlElement rootElem = new XmlDocument().parse(is).getRootElement();
			if (rootElem.getNodeName2().equals(ConfigElementNames.rootElement)) {
				XmlElement licenseServerElem = rootElem.getNamedElement(
						ConfigElementNames.licenseServerElement, 0);
				if (licenseServerElem != null) {
					// The four names are counted together. For example, a file with two Server3
					// elements and nothing else gives 2 and passes this step.
					int count = licenseServerElem
							.countElements(ConfigElementNames.server1Element);
					count += licenseServerElem
							.countElements(ConfigElementNames.server2Element);
					count += licenseServerElem
							.countElements(ConfigElementNames.server3Element);
					count += licenseServerElem
							.countElements(ConfigElementNames.server4Element);

					if (count <= 0) {
						String msg = "File has no "
								+ "<"
								+ ConfigElementNames.server1Element
								+ ">, "
								+ "<"
								+ ConfigElementNames.server2Element
								+ ">, "
								+ "<"
								+ ConfigElementNames.server3Element
								+ ">, "
								+ "<"
								+ ConfigElementNames.server4Element
								+ "> defined.";
						return new ValidationResult(false, msg
								+ describeSample());
					}

					ServerSettings server1 = parseServer(licenseServerElem
							.getNamedElement(ConfigElementNames.server1Element, 0));
					ServerSettings server2 = parseServer(licenseServerElem
							.getNamedElement(ConfigElementNames.server2Element, 0));
					ServerSettings server3 = parseServer(licenseServerElem
							.getNamedElement(ConfigElementNames.server3Element, 0));
					ServerSettings server4 = parseServer(licenseServerElem
							.getNamedElement(ConfigElementNames.server4Element, 0));

					// The elements can exist yet all lack a host or port, as with the empty
					// Server2 to Server4 entries in the sample. That case is rejected here.
					if (server1 == null && server2 == null && server3 == null
							&& server4 == null) {
						String msg = "Please assign @"
								+ ServerAttributes.hostAttr + " and @"
								+ ServerAttributes.portAttr + "." + describeSample();
						return new ValidationResult(false, msg);
					}
				} else {
					String msg = "File has no "
							+ "<"
							+ ConfigElementNames.licenseServerElement + ">"
							+ " defined.";
					return new ValidationResult(false, msg + describeSample());
				}
			} else {
				String msg = "File has no " + "<"
						+ ConfigElementNames.rootElement + ">" + " defined.";
				return new ValidationResult(false, msg + describeSample());
			}
		} catch (XmlException e) {
			Log.error(e);
			String msg = "The supplied file is invalid. Please make sure the file content follows the required format.";
			return new ValidationResult(false, msg + describeSample());
		} catch (Exception e) {
			Log.error(e);
			return new ValidationResult(false, e.toString() + describeSample());
		}

		// Reached only when every check passed; the message is null in this case.
		return new ValidationResult(true, null);
	}

	/**
	 * Returns null when the root or LicenseServer is wrong, or on any exception, which is logged.
	 * It does not repeat validate's count check.
	 */
	public static ServerSettings[] readServers(InputStream is) {
		try {
			XmlElement rootElem = new XmlDocument().parse(is).getRootElement();
			if (!rootElem.getNodeName2().equals(ConfigElementNames.rootElement)) {
				return null;
			}
			XmlElement licenseServerElem = rootElem.getNamedElement(
					ConfigElementNames.licenseServerElement, 0);
			if (licenseServerElem == null) {
				return null;
			}

			ServerSettings[] servers = new ServerSettings[4];

			servers[0] = parseServer(licenseServerElem.getNamedElement(
					ConfigElementNames.server1Element, 0));
			servers[1] = parseServer(licenseServerElem.getNamedElement(
					ConfigElementNames.server2Element, 0));
			servers[2] = parseServer(licenseServerElem.getNamedElement(
					ConfigElementNames.server3Element, 0));
			servers[3] = parseServer(licenseServerElem.getNamedElement(
					ConfigElementNames.server4Element, 0));

			// Missing or incomplete servers become empty settings, so callers always get four
			// non-null entries in Server1 to Server4 order.
			for (int i = 0; i < servers.length; ++i) {
				if (servers[i] == null) {
					servers[i] = new ServerSettings(null, null, null);
				}
			}
			return servers;
		} catch (Exception e) {
			Log.error(e);
			return null;
		}
	}

	/**
	 * Returns null for a missing element or when host or port is absent or empty; accessCode may
	 * stay null. For host="h" port="" the result is null.
	 */
	private static ServerSettings parseServer(XmlElement elem) {
		if (elem == null) {
			return null;
		}

		String host = elem.getAttribute(ServerAttributes.hostAttr,
				(String) null);
		String port = elem.getAttribute(ServerAttributes.portAttr,
				(String) null);
		String accessCode = elem.getAttribute(ServerAttributes.accessCodeAttr,
				(String) null);

		if (host == null || host.length() == 0 || port == null
				|| port.length() == 0) {
			return null;
		}

		return new ServerSettings(host, port, accessCode);
	}

	/**
	 * Writes one element per array entry, named Server1, Server2, ... as readServers expects. A
	 * null array gives an empty LicenseServer element. Errors are logged, not thrown.
	 */
	public static void writeServers(ServerSettings[] servers, File file) {
		try {
			XmlDocument doc = new XmlDocument();
			XmlElement rootElement = doc.getRootNode().addChild(ConfigElementNames.rootElement);
			XmlElement licenseServerElem = rootElement
					.getElement(ConfigElementNames.licenseServerElement);

			// A null array writes no server children. Entry i becomes Server(i+1), so index 0 is
			// written as Server1.
			int count = servers == null ? 0 : servers.length;
			for (int i = 0; i < count; ++i) {
				ServerSettings server = servers[i];
				XmlElement serverElem = licenseServerElem
						.addChild("Server" + (i + 1));

				serverElem.setAttribute(ServerAttributes.hostAttr, server.host);
				serverElem.setAttribute(ServerAttributes.portAttr, server.port);
				serverElem.setAttribute(ServerAttributes.accessCodeAttr,
						server.accessCode);
			}

			doc.save(file, true);
		} catch (Exception e) {
			Log.error(e);
		}
	}

	/**
	 * Puts a blank line and a "Sample:" heading before the sample, so the result can be appended
	 * straight after an error message.
	 */
	private static String describeSample() {
		StringBuffer sb = new StringBuffer();

		sb.append("\n\nSample:");

		sb.append("\n");
		sb.append(buildSampleXml());

		return sb.toString();
	}

	/**
	 * Builds the template by hand with three-space indents. Server1 carries example values and the
	 * others are empty, so only Server1 would pass parseServer.
	 */
	public static String buildSampleXml() {
		StringBuffer sb = new StringBuffer();

		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

		sb.append("\n<" + ConfigElementNames.rootElement + ">");

		sb.append("\n   <" + ConfigElementNames.licenseServerElement + ">");

		sb.append("\n      <" + ConfigElementNames.server1Element
				+ " accessCode=\"\" host=\"localhost\" port=\"1998\"/>");

		sb.append("\n      <" + ConfigElementNames.server2Element
				+ " accessCode=\"\" host=\"\" port=\"\"/>");

		sb.append("\n      <" + ConfigElementNames.server3Element
				+ " accessCode=\"\" host=\"\" port=\"\"/>");

		sb.append("\n      <" + ConfigElementNames.server4Element
				+ " accessCode=\"\" host=\"\" port=\"\"/>");

		sb.append("\n   </" + ConfigElementNames.licenseServerElement + ">");

		sb.append("\n</" + ConfigElementNames.rootElement + ">");

		return sb.toString();
	}
}
