package app.ui;

import javax.swing.JTextField;

import app.styled.StyledComponent;

/**
 * Text field that keeps its own look inside styled help text.
 */
public class StyledTextField extends JTextField implements StyledComponent {

    public StyledTextField() {
        super();
    }

    public StyledTextField(String text) {
        super(text);
    }

    /**
     * columns sets the preferred width in characters, not a length limit.
     */
    public StyledTextField(String text, int columns) {
        super(text, columns);
    }
}
