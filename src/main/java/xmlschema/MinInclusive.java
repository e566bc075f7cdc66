/*
 * Wraps a minInclusive facet and keeps its lower bound as text in the value attribute.
 */
package xmlschema;

import app.xml.XmlElement;

/**
 * minInclusive facet whose value is kept as text.
 */
public class MinInclusive extends ValueFacet {
	static final String TAG = "minInclusive";

	public static String qualifiedName;

	static{
		qualifiedName = prefix + TAG;
	}

	MinInclusive(XmlElement element) {
		super(element);
	}

	protected static final String VALUE_ATTR="value";

	public void setValue(String value){
		getNode().setAttribute(VALUE_ATTR,value);
	}

	/**
	 * Reads the attribute unparsed, whatever kind of value it holds.
	 */
	public String getValue(){
		return getNode().getAttribute(VALUE_ATTR);
	}
}
