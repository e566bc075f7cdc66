package xmlschema;

import app.xml.XmlElement;

/**
 * minLength facet with an integer value.
 */
public class MinLength extends ValueFacet {
	static final String TAG = "minLength";

	public static String qualifiedName;

	static{
		qualifiedName = prefix + TAG;
	}

	MinLength(XmlElement element) {
		super(element);
	}

	protected static final String VALUE_ATTR="value";

	public void setValue(int value){
		getNode().setIntAttribute(VALUE_ATTR, value);
	}

	/**
	 * 0 when the value is absent or not an integer.
	 */
	public int getValue(){
		// A stored 0 and a missing or malformed value both read as 0, so they cannot be told
		// apart.
		return getNode().getIntAttribute(VALUE_ATTR, 0);
	}
}
