package app.path;

/**
 * Told each time the path in a PathField changes.
 */
public interface PathValidator {

	/**
	 * Called once per document insert or removal, so a single setPath can call it twice.
	 */
	public void onChanged(PathField pathField);
}
