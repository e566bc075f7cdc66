/*
 * Wraps a field element of an identity constraint and inherits all behavior from XPathComponent.
 */
package xmlschema;

import app.xml.XmlElement;

public class FieldDecl extends XPathComponent{
	static final String TAG = "field";
	public static String qualifiedName;

	static{
		qualifiedName = prefix + TAG;
	}

	FieldDecl(XmlElement element) {
		super(element);
	}
}
