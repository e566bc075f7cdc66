/*
 * Gives an element holding identity constraints typed access to its unique, key and keyref
 * children. For each kind, the getters, counters, index lookups and iterators pass that kind's
 * qualifiedName to the inherited child helpers. identityConstraintIterator instead walks every
 * child element once, in document order, and wraps the three kinds together in one mixed list.
 */
package xmlschema;

import app.xml.XmlElement;

class IdentityConstraints extends SchemaComponent
		implements IdentityConstraintContainer {

	public IdentityConstraints(XmlElement element) {
		super(element);
	}

	public Unique getUnique(){
		// Shorthand for the boolean form with true; getKey and getKeyRef below follow the same
		// pattern.
		return getUnique(true);
	}
	
	public Unique getUnique(boolean first){
		return (Unique)getChild(Unique.qualifiedName,first);
	}
	
	public void addUnique(Unique u){
		addChild(u);
	}
	
	public void removeUnique(Unique u){
		removeChild(u);
	}
	
	public int indexOfUnique(Unique u){
		return indexOfChild(Unique.qualifiedName,u);
	}
	
	public int getUniqueCount(){
		return getChildCount(Unique.qualifiedName);
	}
	
	public Unique getUniqueAt(int index){
		return (Unique)getChildAt(Unique.qualifiedName,index);
	}
	
	public java.util.Iterator uniqueIterator(){
		return getChildren(Unique.qualifiedName).iterator();
	}
	
	public Key getKey(){
		return getKey(true);
	}
	
	public Key getKey(boolean first){
		return (Key)getChild(Key.qualifiedName,first);
	}
	
	public void addKey(Key e){
		addChild(e);
	}
	
	public void removeKey(Key e){
		removeChild(e);
	}
	
	public int indexOfKey(Key key){
		return indexOfChild(Key.qualifiedName,key);
	}
	
	public int getKeyCount(){
		return getChildCount(Key.qualifiedName);
	}
	
	public Key getKeyAt(int index){
		return (Key)getChildAt(Key.qualifiedName,index);
	}
	
	public java.util.Iterator keyIterator(){
		return getChildren(Key.qualifiedName).iterator();
	}
	
	public KeyRef getKeyRef(){
		return getKeyRef(true);
	}
	
	public KeyRef getKeyRef(boolean first){
		return (KeyRef)getChild(KeyRef.qualifiedName,first);
	}
	
	public void addKeyRef(KeyRef ref){
		addChild(ref);
	}
	
	public void removeKeyRef(KeyRef ref){
		removeChild(ref);
	}
	
	public int indexOfKeyRef(KeyRef ref){
		return indexOfChild(KeyRef.qualifiedName,ref);
	}
	
	public int getKeyRefCount(){
		return getChildCount(KeyRef.qualifiedName);
	}
	
	public KeyRef getKeyRefAt(int index){
		return (KeyRef)getChildAt(KeyRef.qualifiedName,index);
	}
	
	public java.util.Iterator keyRefIterator(){
		return getChildren(KeyRef.qualifiedName).iterator();
	}
	
	/**
	 * Builds a new list on each call, so the iterator does not follow children added or removed
	 * later, and every element gets a new wrapper object.
	 */
	public java.util.Iterator identityConstraintIterator() {
		java.util.ArrayList list = new java.util.ArrayList();
		java.util.Iterator it = getNode().elementIterator();
		while (it.hasNext()) {
			XmlElement subNode = (XmlElement) it.next();
			// This name is compared with each qualifiedName, which includes the prefix set by
			// SchemaLoader. A child matching none of the three names is skipped.
			String qualifiedName = subNode.getNodeName2();
			IdentityConstraint constraint = null;

			// The three names differ, so at most one branch matches and each element is wrapped at
			// most once.
			if (Unique.qualifiedName.equals(qualifiedName))
				constraint = new Unique(subNode);
			else if (Key.qualifiedName.equals(qualifiedName))
				constraint = new Key(subNode);
			else if (KeyRef.qualifiedName.equals(qualifiedName))
				constraint = new KeyRef(subNode);

			if (constraint != null) list.add(constraint);
		}
		return list.iterator();
	}
}
