package app.items;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Keeps NamedItem entries in insertion order in a list that allows duplicates; removal matches by
 * identity, since NamedItem does not override equals, while lookups match by name.
 */
public class ItemRegistry {
	
	private Collection items = new ArrayList();
	
	public void addItem(NamedItem namedItem) {
		items.add(namedItem);
	}
	
	public void removeItem(NamedItem namedItem) {
		items.remove(namedItem);
	}
	
	public void removeByName(String name) {
		NamedItem namedItem = findByName(name);
		if (namedItem != null)
			removeItem(namedItem);
	}
	
	/**
	 * Scans a snapshot array and returns the first item whose name equals the argument, or null.
	 */
	public NamedItem findByName(String name) {
		NamedItem[] namedItems = itemArray();
		// itemArray returns null rather than an empty array when there are no items, so the size
		// is taken as 0 in that case.
		int size = namedItems == null ? 0 : namedItems.length;
		for (int i=0; i<size; i++) {
			if (namedItems[i].getName().equals(name))
				return namedItems[i];
		}
		return null;
	}
	
	/**
	 * Compares names, not objects, so a different item with the same name counts as contained.
	 */
	public boolean containsItem(NamedItem namedItem) {
		Iterator iterator = iterator();
		if (iterator != null) {
			while (iterator.hasNext()) {
				NamedItem next = (NamedItem) iterator.next();
				if (next.getName().equals(namedItem.getName()))
					return true;
			}
		}
		return false;
	}
	
	public int size() {
		return items.size();
	}
	
	public Iterator iterator() {
		return items.iterator();
	}
	
	/**
	 * The array is a snapshot, so later adds and removes do not change it.
	 */
	public NamedItem[] itemArray() {
		int size = items.size();
		if (size > 0) {
			NamedItem[] namedItems = new NamedItem[size];
			items.toArray(namedItems);
			return namedItems;
		}
		return null;
	}
}
