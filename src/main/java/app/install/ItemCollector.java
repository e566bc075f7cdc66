/*
 * Gathers path entries into two ordered lists, primary and secondary, and stores each entry with a
 * choice index. Callers add entries, then package code reads each list back as an array through
 * the static accessors.
 */
package app.install;

import java.util.ArrayList;
import java.util.Collection;

public class ItemCollector {

	private Collection primaryItems = new ArrayList();
	private Collection secondaryItems = new ArrayList();

	/**
	 * Uses index 0 when none is given; addSecondary does the same.
	 */
	public void addPrimary(String path) {
		addPrimary(path, 0);
	}

	public void addPrimary(String path, int index) {
		primaryItems.add(new NamedEntry(path, index));
	}

	/**
	 * The array keeps insertion order, and duplicates are kept.
	 */
	private NamedEntry[] primaryArray() {
		NamedEntry[] rc = new NamedEntry[primaryItems.size()];
		primaryItems.toArray(rc);
		return rc;
	}

	public void addSecondary(String path) {
		addSecondary(path, 0);
	}

	public void addSecondary(String path, int index) {
		secondaryItems.add(new NamedEntry(path, index));
	}

	private NamedEntry[] secondaryArray() {
		NamedEntry[] rc = new NamedEntry[secondaryItems.size()];
		secondaryItems.toArray(rc);
		return rc;
	}

	static NamedEntry[] secondaryArrayOf(ItemCollector collector) {
		return collector.secondaryArray();
	}

	static NamedEntry[] primaryArrayOf(ItemCollector collector) {
		return collector.primaryArray();
	}
}
