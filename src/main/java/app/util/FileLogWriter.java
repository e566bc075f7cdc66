/*
 * Appends one text line to the file at path, creating it if needed; a failure to open it is only
 * logged at debug level.
 */
package app.util;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Appends lines to a text file.
 */
public class FileLogWriter {

	public static void append(String text, String path) {
		PrintWriter writer = null;
		try {
			writer = new PrintWriter(new FileWriter(path, true));
			writer.println(text);
		} catch (IOException e) {
			Log.debug(e);
		} finally {
			if (writer != null) {
				writer.close();
			}
		}
	}
}
