/*
 * Turns plain text ranges in a host text component into clickable links. highlightLinks looks for
 * each rule's text, marks every occurrence with a LinkHighlightPainter highlight and stores the
 * ranges as ClickEvents. paintLinks, called from the host's paint method, then redraws those
 * ranges character by character in blue with an underline. The LinkMouseListener attached by
 * setHost uses findLinkAt to switch the cursor and openLink to open a target, falling back to a
 * dialog that shows the URL. setHost must run before the other methods, since they all read host.
 */
package app.hyperlink;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

import app.widgets.ComponentFactory;
import app.util.Log;

public class LinkHighlighter {

    /**
     * Set by setHost; every other method reads its text component without a null check.
     */
    private LinkHost host;

    /**
     * Link ranges found by the last highlightLinks call; null until then, and replaced as a whole
     * on each call.
     */
    private ClickEvent[] links;

    /**
     * A single listener instance, so setHost can detach exactly what it attached.
     */
    private LinkMouseListener mouseHandler = new LinkMouseListener(this, null);

    void setHost(LinkHost newHost) {
        // Re-setting the same host is a no-op, so the listener is never added twice. newHost must
        // not be null, because its component is read directly.
        if (host != newHost) {
            if (host != null) {
                JTextComponent c = host.getTextComponent();
                c.removeMouseListener(mouseHandler);
                c.removeMouseMotionListener(mouseHandler);
            }
            host = newHost;
            JTextComponent c = newHost.getTextComponent();
            c.addMouseListener(mouseHandler);
            c.addMouseMotionListener(mouseHandler);
        }
    }

    /**
     * Tries the system browser first; on any failure it logs a warning and shows the URL in a
     * selectable text area, so the user can copy it by hand.
     */
    protected void openLink(ClickEvent link, Component c) {
        String url = link.target;
        try {
            app.browser.BrowserUtil.open(url);
        } catch (Exception e1) {
            Log.warn("Cannot open browser: " + e1);
            // Browser could not be launched, display the link manually
            JTextArea text = ComponentFactory.createTextArea(url);
            text.setFocusable(true);
            text.setOpaque(true);
            JPanel pnl = new JPanel(new BorderLayout());
            pnl.setPreferredSize(new Dimension(400, 150));
            pnl.add(new JLabel("Please visit at:"), BorderLayout.NORTH);
            pnl.add(new JScrollPane(text), BorderLayout.CENTER);

            // Parented to the root of the clicked component, so the dialog centres over that
            // window.
            JOptionPane.showMessageDialog(SwingUtilities.getRoot(c), pnl);
        }
    }

    /**
     * Returns the first stored link whose range contains the model offset under the point, or null
     * when there are no links or none matches.
     */
    private ClickEvent findLinkAt(Point p) {
        ClickEvent[] currentLinks = links;
        int linkCount = (currentLinks == null) ? 0 : currentLinks.length;
        if (linkCount > 0) {
            JTextComponent c = host.getTextComponent();
            javax.swing.plaf.TextUI ui = c.getUI();

            // The end check uses link.end >= pos, so the caret position just after the last character
            // still counts as inside the link.
            int pos = ui.viewToModel(c, p);

            for (int i = 0; i < linkCount; i++) {
                ClickEvent link = currentLinks[i];
                // Both bounds are inclusive, so with start 5 and end 9 any offset from 5 to 9
                // matches.
                if ((link.start <= pos) && (link.end >= pos)) {
                    boolean endRow = false;
                    try {
                        Rectangle r = ui.modelToView(c, link.end);
                        // A point below the top of the link end's row and to the right of it is
                        // rejected, because viewToModel maps empty space past a line to the
                        // nearest offset, which can be the link's end. If the position lookup
                        // fails, endRow stays false and the link is accepted.
                        endRow = (p.y > r.y) && (r.x < p.x);
                    } catch (Exception e) {
                    }
                    if (!endRow) {
                        return link;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Highlights words in argument set.
     */
    public void highlightLinks(LinkRule[] rules) {
        JTextComponent c = host.getTextComponent();

        // Clear highlights (only those which are highlighted by us)
        Highlighter h = c.getHighlighter();
        // Only highlights painted by LinkHighlightPainter are removed, so selection or other
        // highlights survive.
        javax.swing.text.Highlighter.Highlight[] highlights = h.getHighlights();
        int cnt = (highlights == null) ? 0 : highlights.length;
        for (int i = 0; i < cnt; i++) {
            javax.swing.text.Highlighter.Highlight highlight = highlights[i];
            if (highlight.getPainter() instanceof LinkHighlightPainter) {
                h.removeHighlight(highlight);
            }
        }

        java.util.Collection found = new java.util.ArrayList();

        // Offsets are taken from getText, so they line up with the model positions that the
        // highlighter and viewToModel use.
        String txt = c.getText();
        cnt = (rules == null) ? 0 : rules.length;
        for (int i = 0; i < cnt; i++) {
            LinkRule rule = rules[i];
            int pos = txt.indexOf(rule.text);

            while (pos > -1) {
                try {
                    int start = pos;
                    int end = pos + rule.text.length();

                    // Each occurrence gets its own painter instance; paintLinks only checks the
                    // painter's type.
                    h.addHighlight(start, end, new LinkHighlightPainter());

                    // The ClickEvent range is [start, end), e.g. text "docs" found at 10 gives
                    // start 10 and end 14.
                    found.add(new ClickEvent(start, end, rule.target));
                } catch (Exception e) {
                }

                // The next search begins one character later, so overlapping matches are found
                // too. For an empty rule text the guard on txt.length() ends the loop after a
                // zero-length entry at every offset.
                pos = (pos < txt.length()) ? txt.indexOf(rule.text, pos + 1) : -1;
            }
        }

        // Replaces the previous array in one assignment; the mouse listener reads whichever array
        // is current.
        links = new ClickEvent[found.size()];
        found.toArray(links);
    }

    /**
     * Overdraws each link range after the normal text paint, one character at a time: it fills the
     * component background behind the glyph, draws it in blue, or in a selection colour when the
     * glyph is selected, and underlines it.
     */
    public void paintLinks(Graphics g) {
        LinkHost host = this.host;
        JTextComponent c = host.getTextComponent();

        // Color
        Color fg = Color.BLUE;
        // A null selected-text colour falls back to white.
        Color selFG = c.getSelectedTextColor();
        if (selFG == null) {
            selFG = Color.WHITE;
        }

        // attempt to calculate sufficient contrast
        if ((fg.getRed() < selFG.getRed()) || (fg.getGreen() < selFG.getGreen())) {
            // Only the blue channel is replaced: white stays white, while (200,200,0) becomes
            // (200,200,255).
            selFG = new Color(selFG.getRed(), selFG.getGreen(), fg.getBlue());
        }

        // Selection
        int selStart = c.getSelectionStart();
        int selEnd = c.getSelectionEnd();

        Highlighter h = c.getHighlighter();
        Highlighter.Highlight[] highlights = h.getHighlights();
        int cnt = (highlights == null) ? 0 : highlights.length;

        for (int i = 0; i < cnt; i++) {
            try {
                if (highlights[i].getPainter() instanceof LinkHighlightPainter) {

                    // A range of 0 to 0 is widened to the whole text.
                    int pos0 = highlights[i].getStartOffset();
                    int pos1 = highlights[i].getEndOffset();
                    if ((pos0 == 0) && (pos1 == 0)) {
                        pos1 = c.getText().length();
                    }

                    boolean hasSelection = false;

                    FontMetrics metrics = g.getFontMetrics();

                    String text = c.getText(pos0, pos1 - pos0);

                    javax.swing.plaf.TextUI mapper = c.getUI();

                    char[] chars = text.toCharArray();
                    int charCount = chars.length;
                    // Each array entry holds one character, so every glyph is placed by its own
                    // modelToView call, which handles wrapped lines.
                    String[] lines = new String[charCount];
                    for (int j = 0; j < charCount; j++) {
                        lines[j] = String.valueOf(chars[j]);
                    }

                    int lineCnt = (lines == null) ? 0 : lines.length;
                    int linePos = pos0;
                    for (int l = 0; l < lineCnt; l++) {
                        String line = lines[l];

                        int lineLen = metrics.stringWidth(line);

                        metrics.getHeight();

                        // Screen rectangle of the current character; x and y give the baseline
                        // origin for drawString.
                        Rectangle p = mapper.modelToView(c, linePos);
                        Color clr = fg;

                        int x = p.x;
                        int y = p.y + metrics.getAscent();

                        // A glyph counts as selected when its offset lies in [selStart, selEnd).
                        if ((selStart <= linePos) && (linePos < selEnd)) {
                            // The contrast probe runs once per highlight, on its first selected
                            // character.
                            if (!hasSelection) {
                                hasSelection = true;
                                try {
                                    Color selBgColor = c.getSelectionColor();
                                    if (selBgColor != null) {
                                        int width = p.x + lineLen;
                                        int height = p.y + metrics.getHeight();
                                        boolean lowContrast = true;

                                        // Calculate if there is sufficient contrast
                                        // by painting a small text area into an image.
                                        BufferedImage img = new BufferedImage(width, height,
                                            BufferedImage.TYPE_3BYTE_BGR);
                                        Graphics2D g2d = img.createGraphics();
                                        g2d.setClip(p.x, p.y, width, height);
                                        // Renders the host's plain text into an off-screen image
                                        // to sample how the selection looks.
                                        host.paintText(g2d);
                                        g2d.dispose();

                                        int bgc = selBgColor.getRGB();

                                        // Stops at the first pixel that exactly matches the
                                        // selection background colour.
                                        for (int px = p.x; lowContrast && (px < width); px++) {
                                            for (int py = p.y; lowContrast && (py < height); py++) {
                                                if (bgc == img.getRGB(px, py)) {
                                                    lowContrast = false;
                                                }
                                            }
                                        }

                                        // If no pixel has the selection background, selFG becomes
                                        // blue and stays blue for the highlights still to be
                                        // painted in this call.
                                        if (lowContrast) {
                                            // set if not enough contrast
                                            selFG = fg;
                                        }
                                    }
                                } catch (Exception e2) {
                                    Log.error(e2);
                                }
                            }
                            clr = selFG;
                        }

                        // Background
                        Color bg = c.getBackground();

                        // Clears the glyph's cell first so the blue glyph does not overlay the
                        // original one.
                        if (bg != null) {
                            g.setColor(bg);
                            g.fillRect(p.x, p.y, lineLen, p.height);
                        }

                        // Line
                        g.setColor(clr);
                        g.drawString(line, x, y);

                        // Underline one pixel below the baseline, spanning the glyph's advance
                        // width.
                        g.drawLine(x, y + 1, x + lineLen - 1, y + 1);

                        // Each entry is one character, so the offset advances by one per glyph.
                        linePos += line.length();
                    }
                }
            } catch (Exception e) {
                Log.error(e);
            }
        }
    }

    /**
     * Static entry point so LinkMouseListener can query the private lookup.
     */
    static ClickEvent linkAt(LinkHighlighter highlighter, Point p) {
        return highlighter.findLinkAt(p);
    }

    /**
     * Returns the live array, which may be null before the first highlightLinks call.
     */
    static ClickEvent[] linksOf(LinkHighlighter highlighter) {
        return highlighter.links;
    }
}
