package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.TitledBorder;

/**
 * Titled border whose title is a link: clicking the title runs the action.
 */
public class ActionTitledBorder extends TitledBorder {

    private final Runnable action;
    /**
     * Where the title was last painted; null before the first paint, so no click or move counts as
     * on the title.
     */
    private Rectangle titleBounds;

    /**
     * owner is the component that shows the hand cursor over the title; source gets the mouse
     * listener.
     */
    public ActionTitledBorder(Component owner, String title, Runnable action, JComponent source) {
        super(BorderFactory.createEtchedBorder(), title);
        this.action = action;
        setTitleColor(Color.blue);
        TitleClickListener listener = new TitleClickListener(this, owner);
        // Both listeners go on source, so clicks run the action and moves update the cursor.
        source.addMouseListener(listener);
        source.addMouseMotionListener(listener);
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        super.paintBorder(c, g, x, y, width, height);
        // TitledBorder puts a top, leading title this far in from the border's edge.
        FontMetrics fm = c.getFontMetrics(getFont(c));
        // The box is one line of the border font high, starting at the border's top edge.
        titleBounds = new Rectangle(x + EDGE_SPACING + TEXT_INSET_H, y,
                fm.stringWidth(getTitle()), fm.getHeight());
    }

    boolean isOnTitle(Point p) {
        Rectangle r = titleBounds;
        // A point outside the last painted title, or any point before painting, is not on the
        // title.
        return r != null && r.contains(p);
    }

    void runAction() {
        action.run();
    }
}
