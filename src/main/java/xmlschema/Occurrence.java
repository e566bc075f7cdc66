/*
 * Base for schema parts that carry minOccurs and maxOccurs, and maps those attributes to ints.
 * Setters reject negative values with a RuntimeException. Getters repair a bad stored value by
 * removing the attribute and returning 1, so a read can change the document.
 */
package xmlschema;

import app.xml.XmlAttribute;
import app.xml.XmlElement;

public abstract class Occurrence extends AnnotatedComponent {
		protected static final String MAX_OCCURS_ATTR="maxOccurs";
		protected static final String MIN_OCCURS_ATTR="minOccurs";
		protected static final String UNBOUNDED = "unbounded";
	Occurrence(XmlElement element) {
		super(element);
	}

	/**
	 * No setter writes unbounded; isUnbounded only reports a value already present in the
	 * document.
	 */
	public void setMaxOccurs(int max) {
		if( max<0 ) throw new RuntimeException("value of max occurs MUST be non negative integer");
		getNode().setIntAttribute(MAX_OCCURS_ATTR,max );
	}

	public boolean isUnbounded(){
		return UNBOUNDED.equals(getNode().getAttribute(MAX_OCCURS_ATTR));
	}

	// -1 stands for unbounded; an invalid value is removed and the default 1 is returned
	public int getMaxOccurs() {
		if(isUnbounded()) return -1;

		XmlAttribute attr = getNode().getAttributeNode(MAX_OCCURS_ATTR);
		if(attr==null) return 1;

		// Text such as abc, or a negative number such as -2, fails these tests and reaches the
		// removal below.
		if(attr.isInt()){
			int value = attr.getInt();
			if(value>=0) return value;
		}
		getNode().removeAttribute(MAX_OCCURS_ATTR);
		return 1;
	}

	// an absent or invalid value is removed and the default 1 is returned
	public int getMinOccurs() {
		// A default of -1 sends an absent attribute and an unparsable one down the same path as a
		// negative value.
		int value = getNode().getIntAttribute(MIN_OCCURS_ATTR,-1);
		if(value<0){
			getNode().removeAttribute(MIN_OCCURS_ATTR);
			return 1;
		}
		return value;
	}

	public void setMinOccurs(int min) {
		if( min<0 ) throw new RuntimeException("value of min occurs MUST be non negative integer");
		getNode().setIntAttribute(MIN_OCCURS_ATTR,min);
	}
}
