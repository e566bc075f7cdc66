package app.ui;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

import app.styled.StyledComponent;

/**
 * Combo box that keeps its own look inside styled help text.
 */
public class StyledComboBox extends JComboBox implements StyledComponent {

    /**
     * The model is used as given; items change through it.
     */
    public StyledComboBox(ComboBoxModel model) {
        super(model);
    }
}
