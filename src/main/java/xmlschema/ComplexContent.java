package xmlschema;

import app.xml.XmlElement;

/**
 * Holds one complex restriction or extension.
 */
public class ComplexContent extends AnnotatedComponent {
	static final String TAG = "complexContent";

	public static String qualifiedName;

	static{
		qualifiedName = prefix + TAG;
	}

	ComplexContent(XmlElement element) {
		super(element);
	}

	/**
	 * The extension or restriction, or null; an extension wins if both exist.
	 */
	public ComplexDerivation getContent(){
		ComplexDerivation base = (ComplexDerivation)getChildAt(ComplexExtension.qualifiedName,0);
		// The restriction is tried only when no extension exists. Only the first child of each
		// kind is looked at.
		if(base==null)
			base = (ComplexDerivation)getChildAt(ComplexRestriction.qualifiedName,0);
		return base;
	}
}
