package app.edition;

/**
 * The handle product settings keep on a page's edition box, to read and change its edition.
 */
public class EditionSelector {

    /**
     * Keeps the wrapper, not the Swing component, so setSelectedEdition can be reached from
     * outside the package.
     */
    private final EditionComboBox combo;

    public EditionSelector(EditionComboBox combo) {
        this.combo = combo;
    }

    public String getSelectedEdition() {
        return combo.getSelectedEdition();
    }

    public void setSelectedEdition(String edition) {
        combo.setSelectedEdition(edition);
    }
}
