/*
 * Returns a random UUID in its 36-character text form.
 */
package app.util;

import java.util.UUID;

/**
 * Unique identifiers.
 */
public class IdGenerator {

	public static String newId() {
		return UUID.randomUUID().toString();
	}
}
