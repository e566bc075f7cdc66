/*
 * Declares an empty package-private class with no members.
 */
package app.installer;

class UnusedHolder {}
