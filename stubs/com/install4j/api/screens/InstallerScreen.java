/* Stand-in for the install4j runtime (commercial installer host, not on Maven Central): only the members this project calls. */
package com.install4j.api.screens;

import javax.swing.JComponent;

/** A wizard screen, as the installer shows it. */
public interface InstallerScreen {
	JComponent createComponent();

	String getTitle();

	String getSubTitle();

	boolean isFillVertical();

	boolean isFillHorizontal();

	boolean isNextVisible();

	boolean isPreviousVisible();

	boolean isCancelVisible();

	boolean isHidden();

	/** Skipped when reached by moving forward. */
	boolean isHiddenForNext();

	/** Skipped when reached by moving back. */
	boolean isHiddenForPrevious();

	/** Called on Next; the wizard moves only on true. */
	boolean next();

	/** Called on Back; the wizard moves only on true. */
	boolean previous();

	/** Called on Cancel; the wizard closes only on true. */
	boolean cancel();

	void activated();

	void deactivated();
}
