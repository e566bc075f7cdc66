/*
 * Wraps a simpleContent element, which holds one derivation: a restriction or an extension.
 * setContent with null deletes both kinds. Otherwise it throws if either kind already exists, so
 * replacing a derivation means clearing it first. getContent prefers an extension when both are
 * present.
 */
package xmlschema;

import app.xml.XmlElement;

public class SimpleContent extends AnnotatedComponent {
	static final String TAG = "simpleContent";
	
	public static String qualifiedName;
	
	static{
		qualifiedName = prefix + TAG;
	}
	
	SimpleContent(XmlElement element) {
		super(element);
	}
	
	public void setContent(SimpleDerivation base) {
		if (base == null) {
			//delete
			removeChildren(SimpleRestriction.qualifiedName);
			removeChildren(SimpleExtension.qualifiedName);
		} else {
			// Unlike Group.setModel, passing the current derivation again still throws, because
			// any existing child counts.
			if (getChildCount(SimpleRestriction.qualifiedName) != 0|| getChildCount(SimpleExtension.qualifiedName) != 0)
				throw new UnsupportedOperationException(
						"Either Restriction or Extension in SimpleContent");
			addChild(base);
		}
	}

	public SimpleDerivation getContent(){
		// A null from getChildAt passes the cast unchanged, which is what lets the restriction
		// lookup run next.
		SimpleDerivation base = (SimpleDerivation)getChildAt(SimpleExtension.qualifiedName,0);
		if(base==null)
			base = (SimpleDerivation)getChildAt(SimpleRestriction.qualifiedName,0);
		return base;
	}

	public SimpleRestriction getRestriction(){
		return (SimpleRestriction)getOrCreateChild(SimpleRestriction.qualifiedName);
	}

	/**
	 * Returns null when the content is an extension or is absent.
	 */
	public SimpleRestriction getRestrictionOrNull(){
		SimpleDerivation base = getContent();
		if( base instanceof SimpleRestriction)
			return (SimpleRestriction)base;
		return null;
	}

	/**
	 * Both is tests return false when there is no content.
	 */
	public boolean isRestriction(){ return getContent() instanceof SimpleRestriction;}

	public SimpleExtension getExtension(){
		return (SimpleExtension)getOrCreateChild(SimpleExtension.qualifiedName);
	}

	public SimpleExtension getExtensionOrNull(){
		SimpleDerivation base = getContent();
		if( base instanceof SimpleExtension)
			return (SimpleExtension)base;
		return null;
	}

	public boolean isExtension(){ return getContent() instanceof SimpleExtension;}

}
