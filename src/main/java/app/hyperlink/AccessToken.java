package app.hyperlink;

/**
 * Marker type for the package constructor of {@link LinkMouseListener}.
 */
class AccessToken {

}
