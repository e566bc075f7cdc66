/*
 * Models a restriction directly under a simpleContent; it shares its tag with ComplexRestriction,
 * so wrap decides by the parent.
 */
package xmlschema;

import app.xml.XmlElement;

/**
 * Restriction inside a simpleContent.
 */
public class SimpleRestriction extends SimpleDerivation {
	static final String TAG = "restriction";

	public static String qualifiedName;

	static{
		qualifiedName = prefix + TAG;
	}

	SimpleRestriction(XmlElement element) {
		super(element);
	}
}
