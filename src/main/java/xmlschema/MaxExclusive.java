/*
 * Wraps a maxExclusive facet whose bound lives in the value attribute and is kept as text.
 */
package xmlschema;

import app.xml.XmlElement;

/**
 * maxExclusive facet whose value is kept as text.
 */
public class MaxExclusive extends ValueFacet {
	static final String TAG = "maxExclusive";

	public static String qualifiedName;

	static{
		qualifiedName = prefix + TAG;
	}

	MaxExclusive(XmlElement element) {
		super(element);
	}

	protected static final String VALUE_ATTR="value";

	/**
	 * Stored unparsed, so any string is accepted as given.
	 */
	public void setValue(String value){
		getNode().setAttribute(VALUE_ATTR,value);
	}

	public String getValue(){
		return getNode().getAttribute(VALUE_ATTR);
	}
}
