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

/**
 * Offers three documentation downloads; setSelections decides which rows appear and which options
 * are acted on at all.
 */
public class DocumentationPanel implements app.setup.ConfigItem {

    private final Component panel_;

    private final Component onlineHelpRow;
    private final JCheckBox onlineHelpBox;

    private final Component pdfRow;
    private final JCheckBox pdfBox;

    private final Component htmlRow;
    private final JCheckBox htmlBox;

    /**
     * Which options are offered; only these ones ever queue or remove downloads.
     */
    private boolean onlineHelpSelected;
    private boolean pdfSelected;
    private boolean htmlSelected;

    public DocumentationPanel()
    {
        StatusBadge pnl0 = new StatusBadge("Download Documentation");

        JPanel pnl1 = new JPanel();
        pnl1.setOpaque(false);
        pnl1.setLayout(new BoxLayout(pnl1, BoxLayout.Y_AXIS));

        JCheckBox onlineHelpBox = new app.ui.StyledCheckBox("Download Online Help");
        // Online help starts unchecked; the other boxes keep the checkbox default.
        onlineHelpBox.setSelected(false);
        onlineHelpBox.setOpaque(false);
        onlineHelpBox.addItemListener(new OnlineHelpListener(this));

        JComponent pnlOnlineHelp = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlOnlineHelp.setOpaque(false);
        pnlOnlineHelp.add(onlineHelpBox, BorderLayout.WEST);

        JLabel lb1 = new JLabel(ResourceLocator.getInstance().getIcon("images/onlineHelp.gif"));
        pnlOnlineHelp.add(lb1, BorderLayout.CENTER);

        JCheckBox pdfBox = new app.ui.StyledCheckBox("Download PDF Version");
        pdfBox.setOpaque(false);
        pdfBox.addItemListener(new PdfListener(this));

        JComponent pnlPDF = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlPDF.setOpaque(false);
        pnlPDF.add(pdfBox, BorderLayout.WEST);

        JLabel lb2 = new JLabel(ResourceLocator.getInstance().getIcon("images/pdf.gif"));
        pnlPDF.add(lb2, BorderLayout.CENTER);

        JCheckBox htmlBox = new app.ui.StyledCheckBox("Download HTML Version");
        htmlBox.setOpaque(false);
        htmlBox.addItemListener(new HtmlListener(this));

        JComponent pnlHTML = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlHTML.setOpaque(false);
        pnlHTML.add(htmlBox, BorderLayout.WEST);

        JLabel lb3 = new JLabel(ResourceLocator.getInstance().getIcon("images/html.gif"));
        pnlHTML.add(lb3, BorderLayout.CENTER);

        JLabel tip = new JLabel("Download Document from Internet: " );
        JComponent tipRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        tipRow.add(tip);
        tipRow.setOpaque(false);

        pnl1.add(tipRow);
        pnl1.add(Box.createVerticalStrut(5));
        pnl1.add(pnlOnlineHelp);
        pnl1.add(pnlPDF);
        pnl1.add(pnlHTML);

        JComponent pnl5 = new JPanel(new BorderLayout());
        pnl5.setOpaque(false);

        pnl5.add(pnl1, BorderLayout.WEST);

        this.onlineHelpRow = pnlOnlineHelp;
        this.pdfRow = pnlPDF;
        this.htmlRow = pnlHTML;

        this.onlineHelpBox = onlineHelpBox;
        this.pdfBox = pdfBox;
        this.htmlBox = htmlBox;

        pnl0.add(pnl5);

        panel_ = pnl0;
    }

    /**
     * Rows for options not offered are hidden, and their boxes are then ignored by load and stop.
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

    public Component getComponent() { return panel_; }

    public boolean isVisibleItem() { return true; }

    /**
     * Re-applies each offered option from its box so the queued downloads match the boxes on
     * entry.
     */
    public void load() {
        this.applyOnlineHelp();
        this.applyPdf();
        this.applyHtml();
    }

    /**
     * On leaving, removes downloads only for offered options whose box is now unchecked; checked
     * ones stay queued.
     */
    public void stop() {
        this.revertUnselected();
    }

    public boolean validateItem(final String[] msg, final Component[] cmp)
    { return true; }

    public void applyConfiguration() {}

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
     * Static hooks that let the package-level listeners reach the private apply methods.
     */
    static void onOnlineHelpToggled(DocumentationPanel panel)
    { panel.applyOnlineHelp(); }

    static void onPdfToggled(DocumentationPanel panel)
    { panel.applyPdf(); }

    static void onHtmlToggled(DocumentationPanel panel)
    { panel.applyHtml(); }

}
