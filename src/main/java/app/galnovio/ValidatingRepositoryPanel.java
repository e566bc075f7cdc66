/*
 * Base license key panel whose subclasses check their own input and report the results through a
 * red warning view. ServerPortPanel calls validateInput before saving, while updateWarning
 * refreshes the warning from checkResult.
 */
package app.galnovio;

import java.awt.Color;

import app.licensing.setup.FilePathPanel;
import app.licensing.setup.LicenseKeyPanel;
import app.warning.WarningPanel;
import app.warning.WarningView;
import app.settings.ComponentSettings;

public abstract class ValidatingRepositoryPanel extends LicenseKeyPanel {
	protected static final char RESULT_VALID = 1;
	protected static final char RESULT_WARNING = 2;
	protected static final char RESULT_ERROR = 3;


	public ValidatingRepositoryPanel(ComponentSettings settings, String extension) {
		super(settings, extension);
	}
	
	protected final WarningView createInfoPanel() {
		return new WarningPanel(Color.RED);
	}
	
	/**
	 * Return false to block the page; ServerPortPanel shows messages[1] as the error.
	 */
	public abstract boolean validateInput(String messages[]);
	
	protected final void updateWarning(FilePathPanel field, WarningView messagePanel) {
		String messages[] = new String[2];
		// Only RESULT_VALID hides the warning. RESULT_WARNING and RESULT_ERROR both show it, with
		// messages[0] as the title and messages[1] as the text.
		boolean valid = (checkResult(messages) == RESULT_VALID);
		String errTitle = messages[0];
		String errMessage = messages[1];
		
		if (!valid) {
			messagePanel.setWarning(errTitle, errMessage, field.getComponent());
			messagePanel.getComponent().setVisible(true);
		} else {
			messagePanel.getComponent().setVisible(false);
		}
	}
	
	protected abstract char checkResult(String messages[]);
}
