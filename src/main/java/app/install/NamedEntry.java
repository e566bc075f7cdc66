/*
 * Immutable pairing of an item path with its choice index.
 */
package app.install;

public class NamedEntry {
	public final String path;
	public final int index;

	public NamedEntry(String itemPath, int choiceIndex) {
		path = itemPath;
		index = choiceIndex;
	}
}
