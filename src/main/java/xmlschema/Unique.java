/*
 * Wraps a unique identity constraint. It adds only its tag and inherits all behavior from
 * IdentityConstraint.
 */
package xmlschema;

import app.xml.XmlElement;

public class Unique extends IdentityConstraint{
	static final String TAG = "unique";
	
	public static String qualifiedName;
	
	static{
		qualifiedName = prefix + TAG;
	}
	
	Unique(XmlElement element) {
		super(element);
	}	
}
