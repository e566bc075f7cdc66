package xmlschema;

import app.xml.XmlElement;

/**
 * totalDigits facet with an integer value.
 */
public class TotalDigits extends ValueFacet {
	static final String TAG = "totalDigits";

	public static String qualifiedName;

	static{
		qualifiedName = prefix + TAG;
	}

	TotalDigits(XmlElement element) {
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
		// A stored 0 and a missing or non-integer value all read as 0 here.
		return getNode().getIntAttribute(VALUE_ATTR, 0);
	}
}
