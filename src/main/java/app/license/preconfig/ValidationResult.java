/*
 * Pairs a pass flag with a message; validate leaves the message null on success.
 */
package app.license.preconfig;

public class ValidationResult {
	public final boolean valid;

	public final String message;

	public ValidationResult(boolean valid, String message) {
		this.valid = valid;
		this.message = message;
	}
}
