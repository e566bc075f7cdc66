package app.update.ui2;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.update.InstallerContext2;
import app.collapse.Section;
import app.collapse.SectionList;
import app.collapse.UpdateWizard;

/**
 * This class impplements the GUI of the Finish section.
 */
public class FinishPage implements Section {
    private final JComponent panel;
    private final JButton finishButton;
    private final UpdateWizard host;
    private SectionList navigator;
    private final String message;

    /**
     * Creates new instance.
     *
     * @param host the wizard container of this section.
     */
    public FinishPage(UpdateWizard host) {
        this.host = host;

        // The product name comes from the shared installer context, so the context must be ready
        // before this page is built.
        message = InstallerContext2.getInstance().getProduct().getName() + " completed";

        final JLabel titleLabel = new JLabel(message);
        titleLabel.setFont(titleLabel.getFont().deriveFont(20.0f));

        final JButton finishButton = new JButton("Finish");

        final Component filler = Box.createGlue();

        JPanel p = new JPanel();
        p.setBorder(BorderFactory.createEmptyBorder(30, 30, 30, 15));
        p.setOpaque(false);
        final GridBagLayout gb = new GridBagLayout();
        p.setLayout(gb);
        GridBagConstraints gc = new GridBagConstraints();

        // One constraints object is reused for every child, so each later setting carries over
        // unless it is reset.
        gc.anchor = GridBagConstraints.WEST;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gb.setConstraints(titleLabel, gc);

        // The button keeps REMAINDER and weightx from the title, so it takes a full row and sits
        // at its right edge.
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.EAST;
        gb.setConstraints(finishButton, gc);

        // The glue row is the only one with vertical weight, so it soaks up spare height and the
        // title stays at the top.
        gc.weighty = 1.0;
        gb.setConstraints(filler, gc);

        // Children go into the grid in add order, so the filler sits between the title and the
        // button.
        p.add(titleLabel);
        p.add(filler);
        p.add(finishButton);

        panel = p;
        this.finishButton = finishButton;

        finishButton.addActionListener(new FinishExitListener(this));
    }

    /**
     * Called by the section list to attach this section list.
     *
     * @param sectionList the section list of this section.
     */
    public void attach(SectionList sectionList) {
        navigator = sectionList;
    }

    /**
     * Gets the section list of this section.
     *
     * @return the section list of this section.  Returns <code>null</code>
     *         if not yet attached to a list.
     */
    public SectionList getList() {
        return navigator;
    }

    /**
     * Gets the title of this section.
     *
     * @return the title of this section.
     */
    public String getTitle() {
        return message;
    }

    /**
     * Returns whether the title of this section should be enabled.
     *
     * @return <code>true</code> if the title of this section should be
     *         enabled; returns <code>false</code> otherwise.
     */
    public boolean isEnabled() {
        // Throws a NullPointerException if called before attach.
        int n = getList().indexOf(this);
        // With nothing selected only the first section is enabled; otherwise every section up to
        // and including the selected one is.
        if (getList().getSelected() == null)
            return n == 0;
        else
            return getList().getSelectedIndex() >= n;
    }

    /**
     * The button stays disabled while the product update is finished, so Finish cannot end the
     * program before finish returns.
     */
    public void expand() {
        finishButton.setEnabled(false);
        InstallerContext2.getInstance().getProduct().finish();
        finishButton.setEnabled(true);
        finishButton.requestFocus();
    }

    public void collapse() {
    }

    /**
     * Called by the section list to refresh the states of this section.
     */
    public void refresh() {
    }

    /**
     * Called by the section list to get the visual component of this section.
     *
     * @return the visual component of this section.
     */
    public JComponent getContent() {
        return panel;
    }

    /**
     * Returns whether the title of this section is shown compact.
     *
     * @return always <code>true</code>.
     */
    public boolean isCompact() {
        return true;
    }

    /**
     * Get the foreground color to be applied to a component.
     *
     * @param c a component to be applied a foreground color.
     */
    public Color colorFor(JComponent c) {
        // The same mid grey for every component, whatever is passed in.
        return new Color(160, 160, 160);
    }

    /**
     * Apply the foreground color to a component.
     *
     * @param c a component to be applied a foreground color.
     */
    public void applyTo(JComponent c) {
        c.setForeground(colorFor(c));
    }

    /**
     * @param c a component to be included in the section list.
     *
     * @return the given component.
     */
    public JComponent wrap(JComponent c) {
        return c;
    }
}
