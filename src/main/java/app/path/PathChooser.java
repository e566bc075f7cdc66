package app.path;

import javax.swing.JComponent;

/**
 * Directory field for an IDE home; it starts empty and hints at an example home.
 */
public class PathChooser extends PathField {

	public PathChooser(String modelName, String exampleHome) {
		super(modelName);
		if (exampleHome != null) {
			((JComponent) getInputComponent()).setToolTipText("e.g. " + exampleHome);
		}
	}

	/**
	 * Always null, so a field without a saved path loads empty.
	 */
	protected String getDefaultPath() {
		return null;
	}
}
