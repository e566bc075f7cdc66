/*
 * Attribute names used by UpdateState in the update state XML. The root element carries the first
 * five, and each update, delete or downloading element carries some of the rest.
 */
package p.autoupdate;

/**
 * Defined keys used in auto update definition.
 */
class UpdateKeys {

	public static final String BUILD = "build";

	/**
	 * True for a saved plan and false for a saved download list; loadDownloads chooses which
	 * elements to read by this flag.
	 */
	public static final String COMPLETE = "complete";
	
	public static final String TEMP_DIR = "tempDir";

	public static final String CAN_DELETE = "canDelete";

	public static final String SERVER_XML = "serverXml";

	public static final String PATH = "path";

	public static final String NAME = "name";

	public static final String HASH = "hash";

	public static final String SIZE = "size";

	public static final String DATE = "date";

	public static final String EXCLUDED = "excluded";

	public static final String DOWNLOADED = "downloaded";

	public static final String TARGET = "target";
	
	public static final String OLD_HASH = "oldHash";
	
	private UpdateKeys() {}

}
