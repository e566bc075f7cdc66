/*
 * Declares three parallel sets of accessors, one each for unique, key and keyref children, with
 * add, remove, index, count, positional and iterator access, plus one iterator over identity
 * constraints. ElementDecl hands out an implementation built on its own node, so these children
 * sit directly under the element declaration.
 */
package xmlschema;

/**
 * Holder of unique, key and keyref children.
 */
public interface IdentityConstraintContainer {
	public Unique getUnique();
	public Unique getUnique(boolean first);
	public void addUnique(Unique u);
	public void removeUnique(Unique u);
	public int indexOfUnique(Unique u);
	public int getUniqueCount();
	public Unique getUniqueAt(int index);
	public java.util.Iterator uniqueIterator();

	public Key getKey();
	public Key getKey(boolean first);
	public void addKey(Key e);
	public void removeKey(Key e);
	public int indexOfKey(Key e);
	public int getKeyCount();
	public Key getKeyAt(int index);
	public java.util.Iterator keyIterator();

	public KeyRef getKeyRef();
	public KeyRef getKeyRef(boolean first);
	public void addKeyRef(KeyRef ref);
	public void removeKeyRef(KeyRef ref);
	public int indexOfKeyRef(KeyRef ref);
	public int getKeyRefCount();
	public KeyRef getKeyRefAt(int index);
	public java.util.Iterator keyRefIterator();

	public java.util.Iterator identityConstraintIterator();
}
