package xmlschema;

import app.xml.XmlElement;

/**
 * Facet with a value attribute; subclasses read the value as text or as an integer, and
 * fixed forbids derived types to change it.
 */
public abstract class ValueFacet extends AnnotatedComponent {
	ValueFacet(XmlElement element) {
		super(element);
	}

	protected static final String FIXED_ATTR="fixed";

	public void setFixed(boolean fixed){
		getNode().setBooleanAttribute(FIXED_ATTR, fixed);
	}

	public boolean isFixed(){
		// A missing fixed attribute reads as false, so it reads the same as an explicit false.
		return getNode().getBooleanAttribute(FIXED_ATTR, false);
	}
}
