/*
 * Builds an outer view panel that holds a content panel in its centre and a help panel at its
 * bottom. All three share one background, and each has its own border. Callers swap the page
 * component into the content area and toggle the help strip, and getView returns the panel to
 * place in a window.
 */
package app.wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;

/**
 * The area a page is shown in: the page's component, padded, over a help strip.
 */
public class ScreenContainer {
    /**
     * Used by TaskRunner for both its header and this container, so the two read as one surface.
     */
    public static final Color BACKGROUND = Color.WHITE;

    private final JPanel view;
    private final JPanel content;
    private final JPanel help;

    public ScreenContainer(Border viewBorder, Border contentBorder, Color background, Border helpBorder) {
        content = new JPanel(new BorderLayout());
        content.setBorder(contentBorder);
        content.setBackground(background);

        help = new JPanel(new BorderLayout());
        help.setBorder(helpBorder);
        help.setBackground(background);

        view = new JPanel(new BorderLayout());
        view.setBorder(viewBorder);
        view.setBackground(background);
        view.add(content, BorderLayout.CENTER);
        view.add(help, BorderLayout.SOUTH);
    }

    /**
     * Shows the given component, in a scroll pane when scrollable is true.
     */
    public void setContent(Component component, boolean scrollable) {
        // The previous page is removed first so that only one component is ever shown. A null
        // component leaves the area empty.
        content.removeAll();
        if (component != null) {
            if (scrollable) {
                JScrollPane scroll = new JScrollPane(component);
                // Without its own border, made transparent, and with the viewport painted in the
                // content background, the scroll pane blends into the page.
                scroll.setBorder(null);
                scroll.setOpaque(false);
                scroll.getViewport().setBackground(content.getBackground());
                content.add(scroll, BorderLayout.CENTER);
            } else {
                content.add(component, BorderLayout.CENTER);
            }
        }
        // The children changed while the panel may already be on screen, so layout and painting
        // must be redone explicitly.
        content.revalidate();
        content.repaint();
    }

    public void showHelp() {
        help.setVisible(true);
    }

    public void hideHelp() {
        // A hidden component in BorderLayout's SOUTH takes no space, so the content grows into the
        // strip.
        help.setVisible(false);
    }

    public JComponent getView() {
        return view;
    }
}
