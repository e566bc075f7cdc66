/*
 * Wraps a selector element, which IdentityConstraint.getSelector returns or creates; all its
 * behaviour is inherited.
 */
package xmlschema;

import app.xml.XmlElement;

/**
 * Selector of an identity constraint.
 */
public class Selector extends XPathComponent {
	static final String TAG = "selector";

	public static String qualifiedName;

	static{
		qualifiedName = prefix + TAG;
	}

	Selector(XmlElement element) {
		super(element);
	}
}
