/*
 * Declares an empty package-private class with no fields or methods.
 */
package app.setup;

class Marker {
}
