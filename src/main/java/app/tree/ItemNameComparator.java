package app.tree;

import java.util.Comparator;

/**
 * Compares TreeItem values as to their names.
 */
public class ItemNameComparator implements Comparator {
	public ItemNameComparator() {
		super();
	}

	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(Object obj1, Object obj2) {
		String name1 = ((TreeItem) obj1).getName();
		String name2 = ((TreeItem) obj2).getName();
		if (name1 == null)
			return (name2 == null ? 0 : -1);
		else {
			if (name2 == null)
				return 1;
			else
				return name1.compareToIgnoreCase(name2);
		}
	}
}
