/*
 * Wraps one attribute element and exposes its name, type, use and ref attributes as string getters
 * and setters, each going straight to the wrapped element. In XML Schema a declaration carries
 * name and type while a reference carries ref, but nothing here stops both from being set.
 */
package xmlschema;

import app.xml.XmlElement;

/**
 * Attribute declaration or reference.
 */
public class AttributeDecl extends AnnotatedComponent {
	static final String TAG = "attribute";

	public static String qualifiedName;

	static{
		qualifiedName = prefix + TAG;
	}

	AttributeDecl(XmlElement element) {
		super(element);
	}

	protected static final String NAME_ATTR="name";
	protected static final String TYPE_ATTR="type";
	protected static final String USE_ATTR="use";
	protected static final String REF_ATTR="ref";

	public void setName(String name){
		getNode().setAttribute(NAME_ATTR,name);
	}

	public String getName(){
		return getNode().getAttribute(NAME_ATTR);
	}

	public void setType(String type){
		getNode().setAttribute(TYPE_ATTR,type);
	}

	public String getType(){
		return getNode().getAttribute(TYPE_ATTR);
	}

	public void setUse(String use){
		getNode().setAttribute(USE_ATTR,use);
	}

	public String getUse(){
		return getNode().getAttribute(USE_ATTR);
	}

	public void setRef(String ref){
		getNode().setAttribute(REF_ATTR,ref);
	}

	public String getRef(){
		return getNode().getAttribute(REF_ATTR);
	}
}
