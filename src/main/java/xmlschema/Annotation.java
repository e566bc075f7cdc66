/*
 * Wraps an annotation element and gives list-style access to its appinfo children. Each accessor
 * passes AppInfo.qualifiedName to the inherited child helpers. That name is read on every call, so
 * a prefix chosen later by SchemaLoader takes effect without rebuilding the wrapper.
 */
package xmlschema;

import app.xml.XmlElement;

public class Annotation extends SchemaComponent implements
		AppInfoOwner {
	static final String TAG = "annotation";

	/**
	 * Computed once at class load, then overwritten by SchemaLoader.initPrefixNames with the
	 * prefix found in each loaded schema.
	 */
	public static String qualifiedName;

	static{
		qualifiedName = prefix + TAG;
	}

	Annotation(XmlElement element) {
		super(element);
	}
	
	/**
	 * Shorthand for the boolean form with true.
	 */
	public AppInfo getAnnotation(){
		return getAnnotation(true);
	}
	
	public AppInfo getAnnotation(boolean first){
		return (AppInfo)getChild(AppInfo.qualifiedName,first);
	}
	
	public void addAnnotation(AppInfo a){
		addChild(a);
	}
	
	public void removeAnnotation(AppInfo a){
		removeChild(a);
	}
	
	public int indexOfAnnotation(AppInfo a){
		return indexOfChild(AppInfo.qualifiedName,a);
	}
	
	public int getAnnotationCount(){
		return getChildCount(AppInfo.qualifiedName);
	}
	
	public AppInfo getAnnotationAt(int index){
		return (AppInfo)getChildAt(AppInfo.qualifiedName,index);
	}
	
	public java.util.Iterator annotationIterator(){
		return getChildren(AppInfo.qualifiedName).iterator();
	}
	
}
