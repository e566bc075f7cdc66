package xmlschema;

import app.xml.XmlElement;

/**
 * Extension or restriction inside a complexContent, deriving from the base type.
 */
public abstract class ComplexDerivation extends AnnotatedComponent {
	ComplexDerivation(XmlElement element) {
		super(element);
	}

	protected static final String BASE_ATTR="base";

	public void setBase(String base){
		getNode().setAttribute(BASE_ATTR,base);
	}

	public String getBase(){
		return getNode().getAttribute(BASE_ATTR);
	}
}
