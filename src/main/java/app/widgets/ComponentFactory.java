package app.widgets;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;

import app.dialog.Dialogs;
import app.hyperlink.LinkHighlighter;
import app.hyperlink.LinkRule;
import app.hyperlink.LinkTextArea;
import app.links.HyperlinkLabel;

/**
 * Builds the text, header and link components the pages share.
 */
public class ComponentFactory {

    /**
     * Not instantiable; the class only has static factory methods.
     */
    private ComponentFactory() {
    }

    /**
     * An empty read-only text area that wraps words and looks like a label.
     */
    public static JTextArea createTextArea() {
        // A null text gives an empty area.
        return createTextArea(null);
    }

    public static JTextArea createTextArea(String text) {
        JTextArea area = new JTextArea(text);
        styleTextArea(area);
        return area;
    }

    /**
     * A label-like text area whose links the caller highlights after installing a highlighter.
     */
    public static LinkTextArea createLinkTextArea(String text) {
        LinkTextArea area = new LinkTextArea(text);
        styleTextArea(area);
        return area;
    }

    /**
     * A text area that shows the URL as one link which opens it.
     */
    public static JTextArea createLinkArea(String url) {
        LinkTextArea area = createLinkTextArea(url);
        // The highlighter must be installed before highlight is called.
        area.install(new LinkHighlighter(), true);
        // One rule for the whole URL, so the entire text is the link.
        area.highlight(new LinkRule[] { new LinkRule(url) });
        return area;
    }

    /**
     * Bold heading of a page section.
     */
    public static JComponent createHeader(String title) {
        JLabel label = new JLabel(title);
        label.setFont(label.getFont().deriveFont(Font.BOLD));
        // Leaves a 5-pixel gap below the heading.
        label.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
        return label;
    }

    public static HyperlinkLabel createLink(String text, String url) {
        return new HyperlinkLabel(text, url);
    }

    /**
     * Asks a yes/no question; true only for Yes.
     */
    public static boolean confirm(String message, String title, Component parent) {
        // Closing the dialog or choosing No both give false.
        return Dialogs.confirm(parent, message, title, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }

    /**
     * Keeps the component and its children enabled only while the button is enabled and selected.
     */
    public static void linkControl(AbstractButton button, JComponent component) {
        ControlLinkListener listener = new ControlLinkListener(button, component);
        button.addChangeListener(listener);
        // The listener only reacts to later changes, so the current state is applied once here.
        listener.update();
    }

    /**
     * Sizes a browse button to sit next to its field. The caller adds the action.
     */
    public static void bindBrowseButton(JButton button, JTextField field) {
        // Narrow 4-pixel side margins keep the button small next to the field.
        button.setMargin(new Insets(0, 4, 0, 4));
        Dimension size = button.getPreferredSize();
        // Keeps the button's own width but takes the field's height, so both line up in one row.
        size.height = field.getPreferredSize().height;
        button.setPreferredSize(size);
        button.setToolTipText("Browse...");
    }

    private static void styleTextArea(JTextArea area) {
        area.setEditable(false);
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
        // Not opaque, so the parent's background shows through as it would behind a label.
        area.setOpaque(false);
        // Not focusable, so keyboard traversal skips it.
        area.setFocusable(false);
        area.setBorder(null);
        Font font = UIManager.getFont("Label.font");
        // When the look and feel defines no label font, the area keeps its default font.
        if (font != null) {
            area.setFont(font);
        }
    }
}
