/*
 * Contract for a component's AppInfo children: a lookup chosen by a flag, positional access,
 * index, count, iteration, adding and removing.
 */
package xmlschema;

/**
 * Holder of appinfo children.
 */
public interface AppInfoOwner {
	public AppInfo getAnnotation();
	public AppInfo getAnnotation(boolean first);
	public void addAnnotation(AppInfo a);
	public void removeAnnotation(AppInfo a);
	public int indexOfAnnotation(AppInfo a);
	public int getAnnotationCount();
	public AppInfo getAnnotationAt(int index);
	public java.util.Iterator annotationIterator();
}
