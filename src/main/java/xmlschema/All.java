package xmlschema;

import app.xml.XmlElement;

/**
 * Model group whose particles appear in any order.
 */
public class All extends Term {
	static final String TAG = "all";

	public static String qualifiedName;

	static{
		qualifiedName = prefix + TAG;
	}

	All(XmlElement element) {
		super(element);
	}

	/**
	 * An all group occurs at most once and so does each of its elements; larger or unbounded
	 * maxOccurs values, and minOccurs above 1, are set to 1.
	 */
	public void resolve(){
		if(getMinOccurs()>1) setMinOccurs(1);
		// Any value other than 1, including 0, becomes 1.
		if(getMaxOccurs()!=1) setMaxOccurs(1);
		java.util.Iterator it = particleIterator();
		while(it.hasNext()){
			// The cast throws ClassCastException if any particle is not an ElementDecl.
			ElementDecl e = (ElementDecl)it.next();
			if(e.getMinOccurs()>1) e.setMinOccurs(1);
			// A negative maxOccurs is also set to 1.
			if(e.getMaxOccurs()<0 || e.getMaxOccurs()>1) e.setMaxOccurs(1);
		}
	}
}
