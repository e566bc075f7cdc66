/*
 * Probes every installed font family and reports each one on standard output so that a reader of
 * the stream can tell which fonts load and render. Each font not in the skip list gets a START
 * line before probing, then either an END line with the normalized name or an ERROR line with the
 * raw name. A crash partway leaves a START with no matching END. The method ends through
 * System.exit, with 0 after the loop and -1 when an exception escapes it.
 */
package com.vp.platform.installer;

import java.awt.Font;
import java.awt.GraphicsEnvironment;

import javax.swing.JComponent;
import javax.swing.JLabel;

import app.util.FontConfig;
import app.util.FontNames;
import app.util.Log;

public class FontDetector {
	
	public static final String START = "S:";
	public static final String END = "E:";
	public static final String ERROR = "Err:";
	
	public static void main(String[] args) {
		check(args);
	}
	
	public static void check(String[] fontsToSkip) {
		Log.setDebug(true);
		try {
			String[] fontNames = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
			int ctFonts = (fontNames == null ? 0 : fontNames.length);
			JComponent precheckComponent = new JLabel("Sample Text.");
			int ctSkip = (fontsToSkip == null ? 0 : fontsToSkip.length);
			
			for (int i = 0;i<ctFonts;i++) {
				String fontName = fontNames[i];
				
				// check if font is skipped
				boolean fontSkipped = false;
				for (int j = 0;!fontSkipped && j<ctSkip;j++) {
					String skip = fontsToSkip[j];
					// Skip entries are compared against the normalized name, so callers must pass
					// names normalized the same way.
					fontSkipped = FontNames.normalize(fontName).equals(skip);
				}
				
				if (!fontSkipped) {
					// This is flushed before the probe so the name is already written even if
					// probing the font ends the process.
					System.out.println(START + FontNames.normalize(fontName));
					System.out.flush();
					
					Font pFont = new Font(fontName, Font.PLAIN, 12);
					boolean canDisplayTestString = false;
					try {
						canDisplayTestString = pFont.canDisplayUpTo(FontConfig.SAMPLE_TEXT) == -1;
						// The font must also display its own family name, and any throwable here
						// counts as a failure.
						canDisplayTestString &= pFont.canDisplayUpTo(fontName) == -1;
					} catch (Throwable e) {
						Log.debug(e);
					}
					// Both strings must also measure on a real component, and setFont and repaint
					// then exercise the font once more.
					if (canDisplayTestString && precheckComponent.getFontMetrics(pFont).getStringBounds(FontConfig.SAMPLE_TEXT, null) != null && precheckComponent.getFontMetrics(pFont).getStringBounds(fontName, null) != null) {
						precheckComponent.setFont(pFont);
						precheckComponent.repaint();
						
						System.out.println(END + FontNames.normalize(fontName));
						System.out.flush();
					} else {
						System.out.println(ERROR + fontName);
						System.out.flush();
						
					}
				}
			}
		} catch (Exception e) {
			Log.debug(e);
			System.exit(-1);
		}
		System.exit(0);
	}
	
	/**
	 * Counts families without probing them, with a null result counted as zero.
	 */
	public static final int evaluateFontCount() {
		String[] fontNames = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		return (fontNames == null ? 0 : fontNames.length);
	}

}
