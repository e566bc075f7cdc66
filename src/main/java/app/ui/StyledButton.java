package app.ui;

import javax.swing.JButton;

import app.styled.StyledComponent;

/**
 * Button that keeps its own look inside styled help text.
 */
public class StyledButton extends JButton implements StyledComponent {

    /**
     * Used for the browse button of PathPanelBase.
     */
    public StyledButton(String text) {
        super(text);
    }
}
