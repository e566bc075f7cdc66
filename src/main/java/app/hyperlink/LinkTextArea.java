/*
 * Text area that acts as a LinkHost, so a LinkHighlighter can attach to it. install connects the
 * highlighter, highlight passes link rules to it, and paintComponent paints the normal text and
 * then lets the highlighter overdraw the link ranges. install must run before the first paint or
 * highlight call, because both use the highlighter without a null check.
 */
package app.hyperlink;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

/**
 * Text area with support for text highlighting.
 * 
 * @see LinkHighlighter
 */
public class LinkTextArea extends JTextArea implements LinkHost {

    /**
     * Set only by install.
     */
    private LinkHighlighter linkHighlighter;

    /**
     * Whether paintComponent turns on antialiasing for the text and link overdraw.
     */
    private boolean antialiased = true;

    /**
     * Creates a text area.
     *  
     */
    public LinkTextArea() {
    }

    /**
     * Creates a text area.
     * 
     * @param text
     *            the text.
     */
    public LinkTextArea(String text) {
        super(text);
    }

    /**
     * Installs a highlighter.
     * 
     * @param highlighter
     *            the highlighter.
     */
    public void install(LinkHighlighter highlighter, boolean antialiased) {
        linkHighlighter = highlighter;
        // setHost also attaches the highlighter's mouse listener to this component.
        linkHighlighter.setHost(this);
        this.antialiased = antialiased;
    }

    /**
     * @see javax.swing.JTextArea#paintComponent(java.awt.Graphics)
     */
    @Override
	protected void paintComponent(Graphics g) {

        // Holds the previous antialiasing hint so it can be restored after painting.
        Object aa = null;
        if (antialiased && (g instanceof Graphics2D)) {
            aa = ((Graphics2D) g).getRenderingHint(RenderingHints.KEY_ANTIALIASING);
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        }

        super.paintComponent(g);

        // Runs after the normal paint so the link glyphs cover the plain ones.
        linkHighlighter.paintLinks(g);

        if (antialiased && (g instanceof Graphics2D)) {
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, aa);
        }
    }

    /**
     * @see app.hyperlink.LinkHost#getTextComponent()
     */
    @Override
	public JTextComponent getTextComponent() {
        return this;
    }

    /**
     * @see app.hyperlink.LinkHost#paintText(java.awt.Graphics)
     */
    @Override
	public void paintText(Graphics g) {
        // Calls the superclass paint directly, skipping paintLinks, so the highlighter's contrast
        // probe sees the plain text without recursing into link painting.
        super.paintComponent(g);
    }

    /**
     * Replaces all current links with the matches for the given rules.
     */
    public void highlight(LinkRule[] links) {
        linkHighlighter.highlightLinks(links);
    }
}
