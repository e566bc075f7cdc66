package xmlschema;

import app.xml.XmlElement;

/**
 * Extension or restriction inside a simpleContent, deriving from the base type.
 */
public abstract class SimpleDerivation extends AnnotatedComponent {
	SimpleDerivation(XmlElement element) {
		super(element);
	}

	/**
	 * Same attribute as in ComplexDerivation; the base is kept as unresolved text.
	 */
	protected static final String BASE_ATTR="base";

	public void setBase(String base){
		getNode().setAttribute(BASE_ATTR,base);
	}

	public String getBase(){
		return getNode().getAttribute(BASE_ATTR);
	}
}
