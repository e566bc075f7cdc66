/*
 * Adapts a LicenseKeyFileStep to PathChangeListener by forwarding each path change, with its
 * source panel and warning view, to delegatePathSelected.
 */
package app.licensing.setup;

import app.warning.WarningView;

class ValidatorAdapter
        implements PathChangeListener {
    private final LicenseKeyFileStep validator;

    ValidatorAdapter(LicenseKeyFileStep dialog) {
        this.validator = dialog;
    }

    public void onPathChanged(FilePathPanel source, WarningView warning) {
        LicenseKeyFileStep.delegatePathSelected(this.validator, source, warning);
    }
}
