package xmlschema;

import app.xml.XmlElement;

/**
 * Key constraint. Its selector and fields come from IdentityConstraint.
 */
public class Key extends IdentityConstraint {
	static final String TAG = "key";

	public static String qualifiedName;

	static{
		// Read once at class load, so the prefix must be set first.
		qualifiedName = prefix + TAG;
	}

	Key(XmlElement element) {
		super(element);
	}
}
