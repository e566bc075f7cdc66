package app.links;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import app.browser.BrowserUtil;
import app.dialog.Dialogs;
import app.util.Log;

/**
 * Opens the label's URL on click; when no browser can be started the URL is shown instead.
 */
class OpenUrlListener extends MouseAdapter {

    private final HyperlinkLabel label;

    private final String url;

    OpenUrlListener(HyperlinkLabel label, String url) {
        this.label = label;
        this.url = url;
    }

    public void mouseClicked(MouseEvent e) {
        // Any click opens the URL, whatever the click count.
        try {
            BrowserUtil.open(url);
        } catch (Exception ex) {
            Log.warn("Cannot open browser: " + ex);
            Dialogs.showMessage(SwingUtilities.getRoot(label), "Please visit at:\n" + url);
        }
    }
}
