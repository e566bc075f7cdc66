/*
 * Wraps a fractionDigits facet and reads and writes its value attribute as an int. The getter
 * falls back to 0 when the attribute is absent or negative.
 */
package xmlschema;

import app.xml.XmlAttribute;
import app.xml.XmlElement;

public class FractionDigits extends ValueFacet {

	static final String TAG = "fractionDigits";

	public static String qualifiedName;

	static{
		qualifiedName = prefix + TAG;
	}
	
	private static final int DEFAULT_VALUE = 0;
	FractionDigits(XmlElement element) {
		super(element);
	}

	public void setValue(int value){
		// Negative values are stored as given; only the getter drops them.
		getNode().setIntAttribute("value", value);
	}

	// a negative value is removed and the default is returned
	public int getValue(){
		XmlAttribute attr = getNode().getAttributeNode("value");
		if(attr==null) return DEFAULT_VALUE;

		// Text that is not an integer yields the default 0 here. Because 0 is not negative, the
		// attribute is kept and 0 is returned.
		int value = attr.getIntOrDefault(DEFAULT_VALUE);
		if(value<0){
			getNode().removeAttribute("value");
			return DEFAULT_VALUE;
		}
		return value;
	}
}
