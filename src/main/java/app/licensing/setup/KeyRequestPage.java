/*
 * Abstract panel holding one right-aligned request button, whose listener reaches
 * requestEvaluationKey through the static requestKey accessor. That method lets the subclass
 * append parameters for each enabled product into one shared buffer, joins the result to the
 * subclass's base URL and opens it in a browser. If the browser cannot be opened, the failure is
 * logged and the full URL is shown in a selectable text area inside a message dialog, so it can be
 * copied.
 */
package app.licensing.setup;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import app.browser.BrowserUtil;
import app.dialog.Dialogs;
import p.product2.Product;
import app.ui.StyledButton;
import app.update.InstallerContext2;
import app.util.Log;
import app.widgets.ComponentFactory;

public abstract class KeyRequestPage {
    private final JComponent panel;

    public KeyRequestPage() {
        JComponent panel1 = new JPanel(new BorderLayout());
        panel1.setOpaque(false);
        JButton button = new StyledButton("Request Evaluation Key");
        button.setOpaque(false);
        button.addActionListener(new PurchaseDialogListener(this));
        button.setMnemonic('r');
        panel1.add(button, "East");
        this.panel = panel1;
    }

    private void requestEvaluationKey() {
        StringBuffer buffer = new StringBuffer(256);
        Product[] product2 = InstallerContext2.getInstance().getProduct().getEnabledItems();
        // A null product array is handled like an empty one.
        int productCount = product2 == null ? 0 : product2.length;
        if (productCount > 0) {
            for (int i = 0; i < productCount; i++) {
                Product p2 = product2[i];
                appendProductParams(p2, buffer);
            }
        } else {
            Dialogs.showMessage(SwingUtilities.getRoot(getComponent()), "No selected products requires license key");
        }

        // With no enabled products the buffer stays empty and the base URL is used alone.
        String str5 = getBaseUrl() + buffer.toString();
        try {
            BrowserUtil.open(str5);
        } catch (Exception ex) {
            Log.warn("Cannot open browser to request license key: " + ex);

            JTextArea textArea = ComponentFactory.createTextArea();
            // Focusable so the user can select and copy the URL.
            textArea.setFocusable(true);
            textArea.setOpaque(true);

            textArea.setText(str5);
            JLabel panel = new JLabel("Please visit at:");
            JPanel panel1 = new JPanel(new BorderLayout());
            panel1.setPreferredSize(new Dimension(400, 150));
            panel1.add(panel, "North");
            panel1.add(new JScrollPane(textArea), "Center");
            JOptionPane.showMessageDialog(getComponent(), panel1);
        }
    }


    protected abstract String getBaseUrl();

    /**
     * Called once per enabled product, in array order, on the same buffer; an empty buffer tells
     * the implementation it is handling the first product.
     */
    protected abstract void appendProductParams(Product product, StringBuffer buffer);

    public JComponent getComponent() {
        return this.panel;
    }

    // Accessor used by the request button's listener.
    static void requestKey(KeyRequestPage page) {
        page.requestEvaluationKey();
    }
}
