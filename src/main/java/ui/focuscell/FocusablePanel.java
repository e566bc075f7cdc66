/*
 * Base for cells that show a label in a BorderLayout, highlight on hover and focus, and handle
 * keys through KeyForwarder. The constructor calls the overridable addListener with a
 * HoverHighlighter, so subclasses add their east-side buttons there before their own constructors
 * run. Opaqueness doubles as the highlighted state, which the subclass icons check before
 * painting.
 */
package ui.focuscell;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * An extension to panel component to support focus cell function.
 */
abstract class FocusablePanel extends JPanel {

    private JLabel label;

    /**
     * The label must exist before addListener is called, because each addListener override first
     * passes the listener to super, which attaches it to the label.
     */
    protected FocusablePanel() {
        label = new JLabel();
        addKeyListener(new KeyForwarder(this));

        setLayout(new BorderLayout(0, 0));
        add(label, BorderLayout.CENTER);
        setOpaque(false);

        // Add mouse listener
        addListener(new HoverHighlighter(this));

        // Fix empty space of border
        Border border = UIManager.getBorder("Table.focusCellHighlightBorder");
        // Reserves space equal to the focus border's insets up front, so switching to that border
        // on focus does not resize the cell.
        if (border != null) {
            Insets insets = border.getBorderInsets(this);
            if (insets != null) {
                setBorder(BorderFactory.createEmptyBorder(insets.top,
                        insets.left, insets.bottom, insets.right));
            }
        }

        // Add focus to cell highlighting
        setFocusable(true);
        addFocusListener(new FocusHighlighter(this));
    }

    public final JLabel getLabel() {
        return label;
    }

    /**
     * Set color
     */
    protected void applySelectedForeground() {
        label.setForeground(UIManager
                .getColor("TextField.selectionForeground"));
    }

    /**
     * Reset color
     */
    protected void resetForeground() {
        label.setForeground(UIManager.getColor("TextField.foreground"));
    }

    /**
     * Handle key
     * 
     * @param e
     */
    protected void handleKey(KeyEvent e) {
        int keyCode = e.getKeyCode();
        if (keyCode == KeyEvent.VK_LEFT) {
            e.consume();
            transferFocusBackward();
        } else if (keyCode == KeyEvent.VK_RIGHT) {
            e.consume();
            transferFocus();
        }
    }

    /**
     * Add events
     * @param listener 
     */
    protected void addListener(MouseListener listener) {
        label.addMouseListener(listener);
    }
}
