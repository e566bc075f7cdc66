package xmlschema;

import app.xml.XmlElement;

/**
 * Model group whose particles appear in order.
 */
public class Sequence extends Term {
	static final String TAG = "sequence";

	public static String qualifiedName;

	static{
		// Fixed when Sequence loads; ComplexType.getParticle and getSequence look children up by
		// it.
		qualifiedName = prefix + TAG;
	}

	Sequence(XmlElement element) {
		super(element);
	}

	/**
	 * A sequence allows any occurrence, so nothing is changed.
	 */
	public void resolve(){
	}
}
