package app.collapse;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import app.widgets.ComponentFactory;
import app.util.ResourceLocator;
import app.styled.StyledComponent;
import app.toolbar2.IconButton2;

/**
 * A target component with a help button whose click shows or hides the content in a collapsible
 * panel below it.
 */
public class HelpPanel {	
	CollapsiblePanel content;
    
    // control aspects of layout. these settings apply to how
    // the help button is laid out relative to the region to
    // be controlled.
    public static final int MODE_FILL     = 1;
    public static final int MODE_WIDE     = 2;
    public static final int MODE_STANDARD = 3;
    public static final int MODE_INLINE   = 4;

    private final JPanel panel;

    // animation state. prevents overlapping animations.
    AnimationState state = new AnimationState();
    
    // animation controls
    static int steps = 20;
    static int delay = 10;
    
	/**
	 * Text areas and text fields without a column count fill the
	 * available width; other components keep the standard layout.
	 */
	public static JPanel createPanel(JComponent target, String html) {
		boolean expand = false;
		if (target instanceof JTextArea) {
			expand = true;
		}
		else if (target instanceof JTextField) {
			// A column count of 0 or less means the field has no preferred width of its own, so it
			// fills the row.
			expand = (((JTextField)target).getColumns() <= 0);
		}
		
		return createPanel(target,html,expand);
	}
	
	
	/**
	 * Displays a help button next to the given component.
	 * When clicked, the text provided is expanded underneath
	 * the component.
	 */
	public static JPanel createPanel(JComponent target,String html, boolean expand) {
		JTextArea helpText = ComponentFactory.createTextArea(html);
		return new HelpPanel(target,helpText,(expand ? MODE_FILL : MODE_STANDARD)).getPanel();
	}

	
	/**
	 * Displays a help button next to the given component.
	 * When clicked, the text provided is expanded underneath
	 * the component.
	 */
	public static JPanel createPanel(JComponent target,String html, int mode) {
		JTextArea helpText = ComponentFactory.createTextArea(html);
		return new HelpPanel(target,helpText,mode).getPanel();
	}


	/**
	 * Displays a help button next to the given component.
	 * When clicked, the content provided is expanded underneath
	 * the component.
	 */
	public static JPanel createPanel(JComponent target, JComponent content) {
		
		// text areas and text fields without a column count fill the row
		int mode = MODE_STANDARD;
		
		if (target instanceof JTextArea) {	
			mode = MODE_FILL;
		}
		else if (target instanceof JTextField) {
			if (((JTextField)target).getColumns() <= 0) {
				mode = MODE_FILL;
			}
		}
		
		return new HelpPanel(target,content,mode).getPanel();
	}

	
	/**
	 * Creates an inline row with an arrow button in front of the given
	 * component. When clicked, the content is expanded underneath.
	 */
	public static HelpPanel createRow(JComponent main, JComponent content) {
		return new HelpPanel(main,content,MODE_INLINE);
	}
	
	
	private HelpPanel(JComponent target, JComponent content, int mode) {
		
		JPanel container = new JPanel();
		container.setOpaque(false);
		
		// Inline content keeps its own fonts and colours. Help text gets the muted style.
		if (mode != MODE_INLINE) {
			applyStyle(content);
		}
		
		// display help and set style for an info box
		CollapsiblePanel collapse = new CollapsiblePanel(content);
		collapse.setVisible(false);     

		// create button
		Icon helpIcon;
		if (mode == MODE_INLINE) {
			helpIcon = new ArrowIcon(collapse);
		}
		else {
			helpIcon = ResourceLocator.getInstance().getIcon("update2/Help.png");
		}
		IconButton2 help = new IconButton2(helpIcon);

		GridBagLayout manager = new GridBagLayout();        
		container.setLayout(manager);

		GridBagConstraints c = new GridBagConstraints();

		// layout target
		if (mode == MODE_WIDE) {
			c.weightx = 1.0;
			c.anchor = GridBagConstraints.EAST;
		}
		else if (mode == MODE_FILL) {
			c.weightx = 1.0;
			c.fill = GridBagConstraints.HORIZONTAL;
		}
		else if (mode == MODE_INLINE) {
			c.weightx = 1.0;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.gridwidth = GridBagConstraints.REMAINDER;
		}
		else {
			c.anchor = GridBagConstraints.WEST;
		}
		
		manager.setConstraints(target,c);

		// From here on the same constraints object is reused, so the values set above carry over
		// unless they are reset.
		c.insets.left = 2;
		if (mode != MODE_STANDARD && mode != MODE_WIDE) {
			c.weightx = 0.0;
			c.fill = GridBagConstraints.NONE;
		}
		else {
			c.weightx = 1.0;
			c.anchor = GridBagConstraints.WEST;
		}

		// layout help
		c.anchor = GridBagConstraints.NORTHWEST;
		if (mode != MODE_INLINE) {
			c.gridwidth = GridBagConstraints.REMAINDER;
		}
		else {
			c.gridwidth = GridBagConstraints.RELATIVE;
		}
		manager.setConstraints(help,c);
		
		// layout content
		c.fill = GridBagConstraints.BOTH;
		c.weighty = 1.0;
		if (mode != MODE_WIDE) {
			// Indents the content under the target. In wide mode it keeps a 2-pixel left inset.
			c.insets.left = 30;
		}
		c.gridwidth = GridBagConstraints.REMAINDER;
		manager.setConstraints(collapse,c);
		
		// the order of adding determines placement
		if (mode == MODE_INLINE) {
			container.add(help);
		}		
		container.add(target);
		if (mode != MODE_INLINE) {
			container.add(help);
		}
		
		container.add(collapse);
		
		// store for later use
		this.panel = container;
		this.content   = collapse;
		
		// listen for showing
		help.addActionListener(new ShowHelpListener(this));
	}
	
	
	/**
	 * Starts the show/hide animation of the help content, unless an
	 * animation is already running.
	 */
	public void show() {
		// This check-then-set is not atomic. It relies on being called only from the event thread.
		if (state.isStarted()) return;
		state.setStarted(true);
		
		// An expanded panel is shown and animated open once it has a size. Otherwise
		// PanelCollapser handles the change on its own thread.
		if (content.isExpanded()) {
			Dimension d = content.getSize();
			content.addComponentListener(new ShowWhenSizedListener(this,d));				
			
			// make visible; the listener starts the animation once sized
			content.setVisible(true);
		}
		else {
			new Thread(new PanelCollapser(this.content,state)).start();
		}
	}
	
	
	/**
	 * Updates fonts/text to have a minimum size and a nicer color.
	 */
	public static void applyStyle(Component c) {
		// Styled components and blue text, which is assumed to be links, keep their look. The
		// recursion still styles their children.
		if (!(c instanceof StyledComponent) 
				&& !Color.blue.equals(c.getForeground())) {
			c.setFont(c.getFont().deriveFont(12f));
			c.setForeground(new Color(81,81,81));
		}
			
		if (c instanceof Container) {
			Container container = (Container)c;
			Component[] children = container.getComponents();
			int n = (children == null ? 0 : children.length);
			for (int i=0; i<n; i++) {
				applyStyle(children[i]);
			}
		}
	}
	
	
	/**
	 * Returns a panel that displays the help, alongside the
	 * component specified when the help panel was created.
	 */
	public JPanel getPanel() {
		return panel;
	}

	static int getSteps() {
		return steps;
	}

	static int getDelay() {
		return delay;
	}
}
