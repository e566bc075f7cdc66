/*
 * Reads a font checker's output, in which each font is bracketed by an "S:" line and an "E:" line
 * naming it, and collects the fonts that did not finish cleanly. The one-slot current array,
 * shared with the caller, holds the open font; a start restarts the shared timer and an end stops
 * it.
 */
package com.vp.platform.installer.action;

import java.util.Collection;

import javax.swing.Timer;

import app.process.ProcessListener;
import app.util.Log;

class FontOutputListener implements ProcessListener {

	private final PostInstallAction action;
	private final String[] current;
	private final Collection invalidFonts;
	private final Timer timer;

	FontOutputListener(PostInstallAction action, String[] current, Collection invalidFonts, Timer timer) {
		this.action = action;
		this.current = current;
		this.invalidFonts = invalidFonts;
		this.timer = timer;
	}

	public void onOutput(String line) {
		if (line.startsWith("S:")) {
			// A previous font that never got its end line counts as invalid: S:A followed by S:B
			// adds A.
			if (current[0] != null) {
				invalidFonts.add(current[0]);
				Log.warn("Invalid font: " + current[0]);
			}
			current[0] = line.substring("S:".length());
			timer.restart();
		} else if (line.startsWith("E:")) {
			String font = line.substring("E:".length());
			if (current[0] == null) {
				invalidFonts.add(font);
				Log.warn("Invalid font: " + font);
			} else if (current[0].equals(font)) {
				current[0] = null;
			} else {
				invalidFonts.add(current[0]);
				Log.warn("Invalid font: " + current[0]);
				invalidFonts.add(font);
				Log.warn("Invalid font: " + font);
				current[0] = null;
			}
			timer.stop();
		}
	}

	public void onError(String line) {
		Log.warn("font checking error: " + line);
	}
}
