/*
 * Models a restriction whose parent is a complexContent; wrap chooses it by that parent, since the
 * tag alone cannot.
 */
package xmlschema;

import app.xml.XmlElement;

/**
 * Restriction inside a complexContent.
 */
public class ComplexRestriction extends ComplexDerivation {
	static final String TAG = "restriction";

	public static String qualifiedName;

	static{
		qualifiedName = prefix + TAG;
	}

	ComplexRestriction(XmlElement element) {
		super(element);
	}
}
