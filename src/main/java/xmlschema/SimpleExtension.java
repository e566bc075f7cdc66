/*
 * Models an extension whose parent is not a complexContent; wrap chooses it for any other parent,
 * or for none.
 */
package xmlschema;

import app.xml.XmlElement;

/**
 * Extension inside a simpleContent.
 */
public class SimpleExtension extends SimpleDerivation {
	static final String TAG = "extension";

	public static String qualifiedName;

	static{
		qualifiedName = prefix + TAG;
	}

	SimpleExtension(XmlElement element) {
		super(element);
	}
}
