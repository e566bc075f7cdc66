/*
 * Mouse handler that LinkHighlighter attaches to its host component. mouseMoved swaps between the
 * default and hand cursors as the pointer enters or leaves a link, and mouseReleased opens the
 * link under the pointer only while the hand cursor is showing. Both reach the owner through
 * LinkHighlighter's static accessors.
 */
package app.hyperlink;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

class LinkMouseListener implements MouseListener, MouseMotionListener {

    private final LinkHighlighter owner;

    /**
     * mouseReleased and mouseMoved compare cursors by identity against this stored instance.
     */
    Cursor handCursor;

    /**
     * Real constructor; the token constructor below delegates here.
     */
    private LinkMouseListener(LinkHighlighter highlighter) {
        owner = highlighter;
        handCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
    }

    @Override
	public void mouseClicked(MouseEvent event) {
    }

    @Override
	public void mouseEntered(MouseEvent event) {
    }

    @Override
	public void mouseExited(MouseEvent event) {
    }

    @Override
	public void mousePressed(MouseEvent event) {
    }

    @Override
	public void mouseReleased(MouseEvent event) {
        Component c = event.getComponent();

        // The hand cursor doubles as the flag that the pointer was over a link at its last move.
        if (c.getCursor() == handCursor) {
            ClickEvent link = LinkHighlighter.linkAt(owner, event.getPoint());
            if (link != null) {
                owner.openLink(link, c);
            }
        }
    }

    @Override
	public void mouseDragged(MouseEvent event) {
    }

    @Override
	public void mouseMoved(MouseEvent event) {
        // Does nothing before any links exist.
        if ((LinkHighlighter.linksOf(owner) != null) && (LinkHighlighter.linksOf(owner).length > 0)) {

            Component c = event.getComponent();

            // Only the default and hand cursors are switched; any other cursor on the component is
            // left alone.
            if (c.getCursor() == Cursor.getDefaultCursor()) {

                ClickEvent link = LinkHighlighter.linkAt(owner, event.getPoint());

                if (link != null) {
                    // toHandCursor
                    event.getComponent().setCursor(handCursor);
                }
            } else if (c.getCursor() == handCursor) {

                ClickEvent link = LinkHighlighter.linkAt(owner, event.getPoint());

                if (link == null) {
                    // resetCursor
                    event.getComponent().setCursor(Cursor.getDefaultCursor());
                }
            }
        }
    }

    /**
     * Package constructor reached through the token type; LinkHighlighter passes null.
     */
    LinkMouseListener(LinkHighlighter highlighter, AccessToken token) {
        this(highlighter);
    }
}
