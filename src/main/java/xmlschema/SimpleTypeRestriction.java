/*
 * Wraps the restriction element of a simple type. The base attribute is read and written directly
 * on the underlying XML node. Facets are reached through the inherited child lookups, filtered by
 * qualified name or by wrapped type. New enumerations are appended as child elements, so they come
 * after any existing children in document order.
 */
package xmlschema;

import app.xml.XmlElement;

/**
 * Restriction of a simpleType: a base type narrowed by facets.
 */
public class SimpleTypeRestriction extends SimpleTypeContent {
	static final String TAG = "restriction";

	public static String qualifiedName;

	static{
		// Built once at class load by joining the in-scope prefix with the tag; the child lookups
		// below compare element names against qualified names of this form.
		qualifiedName = prefix + TAG;
	}

	SimpleTypeRestriction(XmlElement element) {
		super(element);
	}

	protected static final String BASE_ATTR="base";

	public void setBase(String base){
		getNode().setAttribute(BASE_ATTR,base);
	}

	public String getBase(){
		return getNode().getAttribute(BASE_ATTR);
	}

	/**
	 * The facet children in document order: value facets and patterns.
	 */
	public java.util.Iterator facetIterator(){
		java.util.List facets = new java.util.ArrayList();
		java.util.Iterator it = getNode().elementIterator();
		while (it.hasNext()) {
			// Each child element is wrapped as its component object, and any child wrapped as a
			// kind other than the two facet types is skipped. The list is filled up front, so
			// children added to the node later do not show in the returned iterator.
			SchemaComponent c = wrap((XmlElement) it.next());
			if (c instanceof ValueFacet || c instanceof PatternFacet) facets.add(c);
		}
		return facets.iterator();
	}

	public int getEnumerationCount(){
		return getChildCount(Enumeration.qualifiedName);
	}

	public Enumeration getEnumerationAt(int index){
		return (Enumeration)getChildAt(Enumeration.qualifiedName,index);
	}

	public java.util.Iterator enumerationIterator(){
		return getChildren(Enumeration.qualifiedName).iterator();
	}

	/**
	 * Appends a new enumeration facet with the value.
	 */
	public Enumeration addEnumeration(String value){
		// The new element goes at the end of the children, and its value is set only after the
		// wrapper exists.
		Enumeration e = new Enumeration(getNode().addChild(Enumeration.qualifiedName));
		e.setValue(value);
		return e;
	}
}
