package app.styled;

/**
 * Marks a component that sets its own font and colour, so HelpPanel.applyStyle leaves it alone.
 */
public interface StyledComponent {
}
