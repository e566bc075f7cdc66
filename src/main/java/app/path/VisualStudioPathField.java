package app.path;

import javax.swing.JComponent;

import ide.detect.VisualStudioDetector;

/**
 * Directory field for the Visual Studio integration; it starts at the detector's default path and
 * names the Visual Studio version of the build in its tool tip.
 */
public class VisualStudioPathField extends PathField {

	private VisualStudioDetector detector;

	public VisualStudioPathField(String modelName, String buildCode, VisualStudioDetector detector) {
		super(modelName);
		setDetector(detector, buildCode);
	}

	public void setDetector(VisualStudioDetector detector, String buildCode) {
		this.detector = detector;
		// Without both a detector and a build code the tool tip is left as it was.
		if (detector != null && buildCode != null) {
			((JComponent) getInputComponent()).setToolTipText(
					detector.nameOfVersion(detector.versionCodeOf(buildCode)));
		}
	}

	protected String getDefaultPath() {
		// Read at load time, so a detector set after construction is the one used.
		return detector == null ? null : detector.getDefaultPath();
	}
}
