package app.ui;

import javax.swing.JCheckBox;

import app.styled.StyledComponent;

/**
 * Check box that keeps its own look inside styled help text. It is transparent, so the page
 * background shows through.
 */
public class StyledCheckBox extends JCheckBox implements StyledComponent {

    public StyledCheckBox() {
        // No label text; the box is still transparent.
        this(null);
    }

    public StyledCheckBox(String text) {
        super(text);
        setOpaque(false);
    }
}
