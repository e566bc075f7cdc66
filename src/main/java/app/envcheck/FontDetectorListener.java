/*
 * Parses the detector child's output lines: "S:name" marks the start of a font and "E:name" its
 * end. Any font without a matching pair is added to the shared invalid list and logged. The open
 * font lives in a one-element array owned by runFontDetector, which adds whatever is left there
 * after the child exits. Each start restarts the kill timer, and each end stops it and advances
 * the checker's progress by one; other lines are ignored.
 */
package app.envcheck;

import java.util.Collection;

import javax.swing.Timer;

import app.process.ProcessListener;
import app.util.Log;

/**
 * Font Detector Listener
 */
class FontDetectorListener implements ProcessListener {
    private final String[] currentFont;
    private final Collection invalidFonts;
    private final Timer timer;
    private final EnvironmentChecker owner;

    FontDetectorListener(EnvironmentChecker owner, String[] currentFonts,
            Collection invalids, Timer tm) {
        this.owner = owner;
        currentFont = currentFonts;
        invalidFonts = invalids;
        timer = tm;
    }

    /**
     * @see ProcessListener#onOutput(String)
     */
    public void onOutput(String line) {
        if (line.startsWith("S:")) {
            // A new start while a font is still open means the earlier font never ended; e.g. S:A
            // followed by S:B marks A as broken.
            if (currentFont[0] != null) {
                invalidFonts.add(currentFont[0]);
                Log.error(new StringBuffer().append("Invalid font: ").append(
                        currentFont[0]).toString());
            }

            currentFont[0] = line
                    .substring("S:".length());
            timer.restart();
        } else if (line.startsWith("E:")) {
            String font = line.substring("E:".length());
            // An end with no open font marks that font broken on its own; a matching end just
            // closes the open font.
            if (currentFont[0] == null) {
                invalidFonts.add(font);
                Log.error(new StringBuffer().append("Invalid font: ").append(
                        font).toString());
            } else if (currentFont[0].equals(font)) {
                currentFont[0] = null;
            } else {
                // Start and end do not match: report both fonts as invalid
                invalidFonts.add(currentFont[0]);
                Log.error(new StringBuffer().append("Invalid font: ").append(
                        currentFont[0]).toString());
                invalidFonts.add(font);
                Log.error(new StringBuffer().append("Invalid font: ").append(
                        font).toString());

                currentFont[0] = null;
            }

            owner.advance(1);
            timer.stop();
        }
    }

    /**
     * @see ProcessListener#onError(String)
     */
    public void onError(String error) {
        Log.error(new StringBuffer().append("font checking error: ").append(
                error).toString());
    }
}
