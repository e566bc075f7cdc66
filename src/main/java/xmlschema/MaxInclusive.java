/*
 * Wraps a maxInclusive facet and holds its upper bound as text in the value attribute.
 */
package xmlschema;

import app.xml.XmlElement;

/**
 * maxInclusive facet whose value is kept as text.
 */
public class MaxInclusive extends ValueFacet {
	static final String TAG = "maxInclusive";

	public static String qualifiedName;

	static{
		qualifiedName = prefix + TAG;
	}

	MaxInclusive(XmlElement element) {
		super(element);
	}

	protected static final String VALUE_ATTR="value";

	public void setValue(String value){
		getNode().setAttribute(VALUE_ATTR,value);
	}

	/**
	 * Returns the attribute text unparsed; unlike Length, no integer default applies.
	 */
	public String getValue(){
		return getNode().getAttribute(VALUE_ATTR);
	}
}
