/*
 * Adapter that passes each path-change callback, with its panel and warning view, straight on to
 * LicensePage.updateWarning; it holds no state besides that page.
 */
package app.galnovio;

import app.licensing.setup.FilePathPanel;
import app.licensing.setup.PathChangeListener;
import app.warning.WarningView;

class ForwardingResultListener implements PathChangeListener {
	private final LicensePage owner;

	ForwardingResultListener(LicensePage owner) {
		this.owner = owner;
	}
	
	public void onPathChanged(FilePathPanel panel, WarningView result) {
		this.owner.updateWarning(panel, result);
	} 
}
