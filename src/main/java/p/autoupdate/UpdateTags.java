/*
 * Element names of the update state XML: autoUpdate is the root and holds updates, deletes or
 * downloadings wrappers, each with its matching child elements.
 */
package p.autoupdate;

/**
 * Defined tags used in auto update definition.
 */
class UpdateTags {

	public static final String ROOT_TAG = "autoUpdate";

	public static final String UPDATES_TAG = "updates";
	
	public static final String UPDATE_TAG = "update";

	public static final String DELETES_TAG = "deletes";
	
	public static final String DELETE_TAG = "delete";
	
	public static final String DOWNLOADINGS_TAG = "downloadings";
	
	public static final String DOWNLOADING_TAG = "downloading";

	private UpdateTags() {}

}
