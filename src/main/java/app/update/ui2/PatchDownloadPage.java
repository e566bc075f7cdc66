package app.update.ui2;

import app.collapse.UpdateWizard;

/**
 * This class impplements the GUI of the Download section.
 */
public class PatchDownloadPage extends DownloadPage {

    /**
     * Creates new instance.
     *
     * @param host the wizard container of this section.
     */
    public PatchDownloadPage(UpdateWizard host) {
        // The same download page, shown under a different title.
        super(host, "Download patch");
    }
}
