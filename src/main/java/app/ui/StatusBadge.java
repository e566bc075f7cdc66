/*
 * Swing panel with a compound titled border. When built from a product, it can also paint a
 * two-line badge in its top-right corner. The badge appears only when the static debug flag is set
 * and the product's settings report it as updated. The badge is drawn before the normal component
 * painting, inside the area left by the border insets.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;

import p.product2.Product;

/**
* Titled panel which, when enabled, paints an "Installed / will be updated"
* badge for a product that has an update available.
*/
public class StatusBadge extends JComponent {
    
    /**
     * This flag is shared by every instance. While it stays false, no badge is ever painted.
     */
    private static boolean debug = false;
    public static void setDebug(boolean b) {
        debug = b;
    }
    
    private Color highlightColor;
    private Font badgeFont;

    private Product item;

    /**
     * The title is the product's full directory name. This is the only constructor that sets item,
     * so badges built from the other two constructors never paint. The badge font is the default
     * label font, bold and six points larger: a 12pt font becomes 18pt.
     */
    public StatusBadge(Product item) {
        this(item.getFullDirName());
        this.item = item;
        
        highlightColor = new Color(0xffe0c4);
        JLabel tmp = new JLabel();
        Font baseFont = tmp.getFont();
        badgeFont = baseFont.deriveFont(Font.BOLD, baseFont.getSize() + 6);
    }
    
    public StatusBadge(String text) {
        // Spacing is 5px outside the titled border and 5px inside it.
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createCompoundBorder(
                             BorderFactory.createEmptyBorder(5,5,5,5),
                             BorderFactory.createCompoundBorder(
                               BorderFactory.createTitledBorder(text),
                               BorderFactory.createEmptyBorder(5,5,5,5))));
        setOpaque(false);
    }
    
    /**
     * Same layout as the text constructor, but the title border is an ActionTitledBorder built
     * with the runnable.
     */
    public StatusBadge(String text, Runnable r) {
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createCompoundBorder(
                             BorderFactory.createEmptyBorder(5,5,5,5),
                             BorderFactory.createCompoundBorder(
                               new ActionTitledBorder(this, text, r, this),
                               BorderFactory.createEmptyBorder(5,5,5,5))));
        setOpaque(false);
    }
    
    protected void paintComponent(Graphics g) {
        // The field is copied into a local once, so the null check and the settings call use the
        // same reference.
        final Product item = this.item;
        
        if ( debug
                && item != null
                && item.getSettings().isUpdated()) {
            paintBadge(g);
        }
        
        super.paintComponent(g);
    }

    /**
     * Both lines are right-aligned at the same x position, wid minus the wider of the two text
     * widths, so their left edges line up. Baselines are the top font height, and the sum of both
     * font heights, below the top inset, each raised by 10px. For example, with a top inset of 5,
     * a badge font height of 22 and a normal font height of 16, the lines sit at y=17 and y=33.
     */
    protected void paintBadge(Graphics g) {
        int wid = getWidth();
        int y0 = 0;
        Insets insets = getInsets();
        if ( insets != null ) {
            wid -= insets.right;
            y0 = insets.top;
        }
        
        highlightColor = new Color(0xeac0a0);
        // The graphics font at call time is captured, so the second line can be drawn in it and
        // the font can be restored after the bold first line.
        Font normalFont = g.getFont();
        g.setColor(highlightColor);
        
        final String topText = "Installed";
        final String bottomText = "will be updated";
        FontMetrics fm_topText = g.getFontMetrics(badgeFont);
        FontMetrics fm_bottomText = g.getFontMetrics(normalFont);
        int span_topText    = fm_topText.stringWidth(topText);
        int baseline_topText = fm_topText.getHeight();
        int span_bottomText = fm_bottomText.stringWidth(bottomText);
        int baseline_bottomText = fm_topText.getHeight() + fm_bottomText.getHeight();
        
        int span = Math.max(span_topText, span_bottomText);
        
        g.setFont(badgeFont);
        g.drawString(topText, wid - span, y0 + baseline_topText - 10);
        
        g.setFont(normalFont);
        g.drawString(bottomText, wid - span, y0 + baseline_bottomText - 10);
    }
}
