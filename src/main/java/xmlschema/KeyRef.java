package xmlschema;

import app.xml.XmlElement;

/**
 * Wraps a keyref identity constraint and manages its refer attribute, which holds the name of the
 * constraint it refers to.
 */
public class KeyRef extends IdentityConstraint {
	static final String TAG = "keyref";

	public static String qualifiedName;

	static{
		qualifiedName = prefix + TAG;
	}
	
	protected static final String REFER_ATTR = "refer";
	KeyRef(XmlElement element) {
		super(element);
	}

	public void setRefer(String refer){
		getNode().setAttribute(REFER_ATTR,refer);
	}

	public String getRefer(){
		return getNode().getAttribute(REFER_ATTR);
	}

	/**
	 * Checks only whether the attribute is present; its text is not examined.
	 */
	public boolean hasRefer(){
		return getNode().hasAttribute(REFER_ATTR);
	}
}
