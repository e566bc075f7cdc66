/*
 * Wraps a minExclusive facet whose lower bound is the value attribute, read and written as text.
 */
package xmlschema;

import app.xml.XmlElement;

/**
 * minExclusive facet whose value is kept as text.
 */
public class MinExclusive extends ValueFacet {
	static final String TAG = "minExclusive";

	public static String qualifiedName;

	static{
		qualifiedName = prefix + TAG;
	}

	MinExclusive(XmlElement element) {
		super(element);
	}

	protected static final String VALUE_ATTR="value";

	/**
	 * Writes straight through to the node with no parsing.
	 */
	public void setValue(String value){
		getNode().setAttribute(VALUE_ATTR,value);
	}

	public String getValue(){
		return getNode().getAttribute(VALUE_ATTR);
	}
}
