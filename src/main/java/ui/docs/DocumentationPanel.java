/*
 * Settings panel offering three documentation downloads: online help, PDF and HTML, each with a
 * checkbox and icon. setSelections records which kinds are offered and shows only their rows;
 * applying an offered kind runs its DocOptionBase subclass with the checkbox state, queuing or
 * removing downloads for all products. Toggling a box applies its kind at once through the
 * listener classes, load applies all offered kinds, and stop applies false again for offered kinds
 * whose box is unchecked. Validation always passes and applyConfiguration does nothing.
 */
package ui.docs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.ui.StatusBadge;
import app.util.ResourceLocator;

public class DocumentationPanel implements app.setup.ConfigItem {

    private final Component panel;

    private final Component onlineHelpRow;
    private final JCheckBox onlineHelpBox;

    private final Component pdfRow;
    private final JCheckBox pdfBox;

    private final Component htmlRow;
    private final JCheckBox htmlBox;

    /**
     * Which kinds setSelections offered; all start false, so before it is called load, stop and
     * the toggles apply nothing.
     */
    private boolean onlineHelpSelected;
    private boolean pdfSelected;
    private boolean htmlSelected;

    public DocumentationPanel()
    {
        StatusBadge badge = new StatusBadge("Download Documentation");

        JPanel optionList = new JPanel();
        optionList.setOpaque(false);
        optionList.setLayout(new BoxLayout(optionList, BoxLayout.Y_AXIS));

        JCheckBox onlineHelpBox = new app.ui.StyledCheckBox("Download Online Help");
        // Only the online help box is explicitly set unchecked here.
        onlineHelpBox.setSelected(false);
        onlineHelpBox.setOpaque(false);
        onlineHelpBox.addItemListener(new OnlineHelpListener(this));

        // FlowLayout ignores the BorderLayout constraints passed to add, so checkbox and icon
        // simply sit left to right with no gaps.
        JComponent pnlOnlineHelp = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlOnlineHelp.setOpaque(false);
        pnlOnlineHelp.add(onlineHelpBox, BorderLayout.WEST);

        JLabel onlineHelpIcon = new JLabel(ResourceLocator.getInstance().getIcon("images/onlineHelp.gif"));
        pnlOnlineHelp.add(onlineHelpIcon, BorderLayout.CENTER);

        JCheckBox pdfBox = new app.ui.StyledCheckBox("Download PDF Version");
        pdfBox.setOpaque(false);
        pdfBox.addItemListener(new PdfListener(this));

        JComponent pnlPDF = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlPDF.setOpaque(false);
        pnlPDF.add(pdfBox, BorderLayout.WEST);

        JLabel pdfIcon = new JLabel(ResourceLocator.getInstance().getIcon("images/pdf.gif"));
        pnlPDF.add(pdfIcon, BorderLayout.CENTER);

        JCheckBox htmlBox = new app.ui.StyledCheckBox("Download HTML Version");
        htmlBox.setOpaque(false);
        htmlBox.addItemListener(new HtmlListener(this));

        JComponent pnlHTML = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlHTML.setOpaque(false);
        pnlHTML.add(htmlBox, BorderLayout.WEST);

        JLabel htmlIcon = new JLabel(ResourceLocator.getInstance().getIcon("images/html.gif"));
        pnlHTML.add(htmlIcon, BorderLayout.CENTER);

        JLabel tip = new JLabel("Download Document from Internet: " );
        JComponent tipRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        tipRow.add(tip);
        tipRow.setOpaque(false);

        optionList.add(tipRow);
        optionList.add(Box.createVerticalStrut(5));
        optionList.add(pnlOnlineHelp);
        optionList.add(pnlPDF);
        optionList.add(pnlHTML);

        JComponent wrapper = new JPanel(new BorderLayout());
        wrapper.setOpaque(false);

        // WEST keeps the option list at its preferred width on the left side of the badge.
        wrapper.add(optionList, BorderLayout.WEST);

        // The rows are kept so setSelections can hide the kinds that are not offered.
        this.onlineHelpRow = pnlOnlineHelp;
        this.pdfRow = pnlPDF;
        this.htmlRow = pnlHTML;

        this.onlineHelpBox = onlineHelpBox;
        this.pdfBox = pdfBox;
        this.htmlBox = htmlBox;

        badge.add(wrapper);

        panel = badge;
    }

    /**
     * Should run before load: each flag both shows or hides its row and decides whether that kind
     * is ever applied.
     */
    public void setSelections(
        boolean onlineHelp,
        boolean pdf,
        boolean html
    ) {
        this.onlineHelpSelected = onlineHelp;
        this.pdfSelected = pdf;
        this.htmlSelected = html;

        this.onlineHelpRow.setVisible(onlineHelp);
        this.pdfRow.setVisible(pdf);
        this.htmlRow.setVisible(html);
    }

    public Component getComponent() { return panel; }

    public boolean isVisibleItem() { return true; }

    /**
     * Applies each offered kind with its box's current state; for example, PDF offered with its
     * box unchecked calls PdfDocOption.apply(false), which removes PDF downloads from every
     * product.
     */
    public void load() {
        this.applyOnlineHelp();
        this.applyPdf();
        this.applyHtml();
    }

    /**
     * On leaving, only offered kinds whose box is unchecked are applied again as false; checked
     * kinds keep the downloads they queued.
     */
    public void stop() {
        this.revertUnselected();
    }

    public boolean validateItem(final String[] msg, final Component[] cmp)
    { return true; }

    public void applyConfiguration() {}

    /**
     * Each apply builds a fresh option object through the package constructor; the null argument
     * is not used.
     */
    private void applyOnlineHelp() {
        if (this.onlineHelpSelected) {
            new OnlineHelpDocOption(null).apply(
		this.onlineHelpBox.isSelected()
	    );
        }
    }

    private void applyPdf() {
        if (this.pdfSelected) {
            new PdfDocOption(null).apply(this.pdfBox.isSelected());
        }
    }

    private void applyHtml() {
        if (this.htmlSelected) {
            new HtmlDocOption(null).apply(this.htmlBox.isSelected());
        }
    }

    /**
     * For example, with online help and HTML offered and only HTML checked, only
     * OnlineHelpDocOption.apply(false) runs; PDF is skipped because it was not offered.
     */
    private void revertUnselected() {
        if (
	    this.onlineHelpSelected &&
	    !this.onlineHelpBox.isSelected()
        ) {
            new OnlineHelpDocOption(null).apply(false);
        }
        if (this.pdfSelected && !this.pdfBox.isSelected()) {
            new PdfDocOption(null).apply(false);
        }
        if (this.htmlSelected && !this.htmlBox.isSelected()) {
            new HtmlDocOption(null).apply(false);
        }
    }

    /**
     * Static entry points let the listener classes reach the private apply methods.
     */
    static void onOnlineHelpToggled(DocumentationPanel panel)
    { panel.applyOnlineHelp(); }

    static void onPdfToggled(DocumentationPanel panel)
    { panel.applyPdf(); }

    static void onHtmlToggled(DocumentationPanel panel)
    { panel.applyHtml(); }

}
