package app.links;

import java.awt.Color;
import java.awt.Cursor;

import javax.swing.JLabel;

/**
 * Blue label with a hand cursor. When it has a URL, a click opens the URL in the browser.
 */
public class HyperlinkLabel extends JLabel {

    public HyperlinkLabel(String text) {
        this(text, null);
    }

    public HyperlinkLabel(String text, String url) {
        super(text);
        setForeground(Color.blue);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        // Without a URL there is no click handling, so the label only looks like a link.
        if (url != null) {
            addMouseListener(new OpenUrlListener(this, url));
        }
    }
}
