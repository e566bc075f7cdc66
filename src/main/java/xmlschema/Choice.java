package xmlschema;

import app.xml.XmlElement;

/**
 * Model group of which one particle appears.
 */
public class Choice extends Term {
	static final String TAG = "choice";

	public static String qualifiedName;

	static{
		// The name is fixed once when the class loads, and a later change to prefix does not
		// update it.
		qualifiedName = prefix + TAG;
	}

	Choice(XmlElement element) {
		super(element);
	}

	/**
	 * A choice allows any occurrence, so nothing is changed.
	 */
	public void resolve(){
	}
}
