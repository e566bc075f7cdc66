/*
 * Builds and shows the update wizard window. launch prepares the options and product, creates the
 * single instance and shows its frame. The constructor builds four section lists, each in a scroll
 * pane registered as a card, plus a left button column holding a title, a glue spacer, the buttons
 * of the third and fourth lists and an FAQ button. selectButton inserts a list's buttons before
 * the glue when they are missing, recolours the buttons relative to the selection and switches the
 * card. The showXGroup methods remove the previous group's buttons and collapse lists before
 * selecting.
 */
package app.collapse;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import app.update.ui2.PatchPanel;

/**
 * Container for sections.
 * 
 */
@SuppressWarnings("all")
public class UpdateWizard
{
	/**
	 * Set only by launch, so getInstance returns null before launch has run.
	 */
	private static UpdateWizard instance;

	/**
	 * The product must be set on the context before the wizard is constructed, because the
	 * constructor reads the product's name and image from it.
	 */
	@SuppressWarnings("unused")
	public static void launch(final app.update.PlatformUpdater pu)
	{
		// A look-and-feel failure is logged and setup continues with the current look and feel.
		try
		{
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch (Throwable e)
		{
			app.util.Log.error(e);
		}

		// Update the settings
		final app.update.UpdateOptions options = app.update.InstallerContext2.getInstance().getSettings().getSettings();
		app.installer.ProductUpdater product = new app.installer.ProductUpdater(options);

		try
		{
			// If the canonical path cannot be resolved, only a warning is logged and the options
			// directory is left unchanged.
			options.setDirectory(app.update.InstallerContext2.getInstance().getInstallDirectory().getCanonicalPath());
		}
		catch (Exception e)
		{
			app.util.Log.warn(e);
		}
		// File list paths are relative to the install directory, as in the updater's other flows.
		app.update.model.UpdatePackage.setNameOverride(app.update.InstallerContext2.getInstance().getInstallDirectory().getAbsolutePath());

		app.update.InstallerContext2.getInstance().setProduct(product);
		app.install.InstallationRegistry.loadProducts(product
			.toItemArray());

		instance = new UpdateWizard();

		getInstance().showFrame();
	}

	public static final UpdateWizard getInstance()
	{
		return instance;
	}

	private final JFrame frame;

	private final CardLayout cardLayout = new CardLayout();
	private final JPanel cardPanel;
	private final JPanel buttonPanel;
	private final Component glue;

	/**
	 * titles maps each SectionList to its card name. buttons maps each Section to the wrapped
	 * button component currently placed in buttonPanel.
	 */
	private final Map titles = new HashMap();
	private final Map buttons = new HashMap();

	/**
	 * The list whose card is showing; it stays null until the first selectButton switches cards.
	 */
	private SectionList currentGroup;

	private final SectionList firstGroup;
	private final SectionList secondGroup;
	private final SectionList thirdGroup;
	private final PatchPanel thirdGroupControl;
	private final SectionList fourthGroup;

	private final app.update.ui2.ProxySettingPanel fourthGroupControl;

	private Section selectedButton;

	public UpdateWizard()
	{
		JFrame f = new JFrame();

		String version;
		// The product code picks the version in the frame title: 'b' gives "4.1", 'c' gives "1.0"
		// and any other code gives "5.1".
		switch (app.update.InstallerContext2.getInstance().getProductCode())
		{
			case 'b':
				version = "4.1";
				break;
			case 'c':
				version = "1.0";
				break;
			default:
				version = "5.1";
		}

		f.setTitle(app.update.InstallerContext2.getInstance().getProduct().getName() + " " + version);
		this.frame = f;

		Image image = app.update.InstallerContext2.getInstance().getProduct().getImage();
		if (image != null)
		{
			f.setIconImage(image);
		}

		SectionList firstGroup = new SectionList
			(new Section[]
			{
				new app.update.ui2.UpdatePage(this),
				new app.update.ui2.UpdateCheckPage(this),
				new app.update.ui2.DownloadPage(this),
				new app.update.ui2.UpdateApplyPage(this),
				new app.update.ui2.FinishPage(this),
			}, this);

		SectionList secondGroup = new SectionList
			(new Section[]
			{
				new app.update.ui2.CheckPatchStep(this),
				new app.update.ui2.PatchDownloadPage(this),
				new app.update.ui2.ApplyPatchAction(this),
				new app.update.ui2.FinishPage(this),
			}, this);

		final PatchPanel patchPanel = new PatchPanel(this);
		SectionList thirdGroup = new SectionList
			(new Section[]
			{
				patchPanel,
			}, this);

		final app.update.ui2.ProxySettingPanel optionsPanel = new app.update.ui2.ProxySettingPanel(this);
		SectionList fourthGroup = new SectionList
			(new Section[]
			{
				optionsPanel,
			}, this);

		this.firstGroup = firstGroup;
		this.secondGroup = secondGroup;
		this.thirdGroup = thirdGroup;
		this.thirdGroupControl = patchPanel;
		this.fourthGroup = fourthGroup;
		this.fourthGroupControl = optionsPanel;

		Container container =
			f.getContentPane();

		JPanel panel = new JPanel();
		this.cardPanel = panel;
		panel.setLayout(cardLayout);

		// Card names come from titleFor, so selectButton later finds the same name in titles when
		// it calls cardLayout.show.
		panel.add(firstGroup.wrapInScrollPane(),
			titleFor(firstGroup));

		panel.add(secondGroup.wrapInScrollPane(),
			titleFor(secondGroup));

		panel.add(thirdGroup.wrapInScrollPane(),
			titleFor(thirdGroup));

		panel.add(fourthGroup.wrapInScrollPane(),
			titleFor(fourthGroup));

		JPanel buttonPanel = new JPanel();
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 15, 0));
		buttonPanel.setOpaque(false);
		this.buttonPanel = buttonPanel;

		JLabel title = new JLabel
			(app.update.InstallerContext2.getInstance().getProduct().getName(),
			app.util.ResourceLocator.getInstance().getIcon("update2/ProductUpdate16.png"),
			SwingConstants.LEFT);

		title.setFont(title.getFont().deriveFont(Font.BOLD, 14f));
		title.setForeground(Color.black);

		Component glue = Box.createGlue();
		this.glue = glue;

		GridBagLayout layout = new GridBagLayout();
		buttonPanel.setLayout(layout);

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.insets.top = 28;
		constraints.insets.left = 14;
		constraints.insets.right = 28;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.gridwidth = GridBagConstraints.REMAINDER;

		layout.setConstraints(title, constraints);
		// The glue takes all the extra vertical space. Components inserted before it stay at the
		// top under the title, and those after it sink to the bottom.
		constraints.weighty = 1; // Set the last component to expand
		layout.setConstraints(glue, constraints);

		buttonPanel.add(title);
		buttonPanel.add(glue);

		// Inserting at the current component count appends after the glue, so the third and fourth
		// lists' buttons sit at the bottom, in that order.
		insertButtons(thirdGroup, buttonPanel.getComponentCount());
		insertButtons(fourthGroup, buttonPanel.getComponentCount());

		fourthGroup.expandNext();

		app.toolbar2.IconButton2 faqButton =
			new app.toolbar2.IconButton2();
		faqButton.setHorizontalAlignment(SwingConstants.LEFT);
		faqButton.setText("FAQ");
		faqButton.setFont(faqButton.getFont().deriveFont(Font.BOLD, 12f));
		faqButton.setForeground(Color.black);
		faqButton.addActionListener(new ResetListener(this));

		GridBagConstraints c1 = new GridBagConstraints();
		c1.anchor = GridBagConstraints.NORTHWEST;
		c1.fill = GridBagConstraints.HORIZONTAL;
		c1.weightx = 1;
		c1.gridwidth = GridBagConstraints.REMAINDER;
		// This evaluates to 28, the same top gap used for a first button placed right after the
		// title.
		c1.insets.top =
			Math.max(0, 14 * 2);
		c1.insets.left = 28;
		c1.insets.right = 28;

		// Added last, so the FAQ button stays below every group button, including those later
		// inserted before the glue.
		buttonPanel.add(faqButton,
			c1, buttonPanel.getComponentCount());

		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		mainPanel.add(panel, BorderLayout.CENTER);
		mainPanel.add(buttonPanel, BorderLayout.WEST);
		container.add(mainPanel,
			BorderLayout.CENTER);

		// The size must be set before centering, because centerOnScreen reads the window's current
		// size.
		f.setSize(760, 520);
		this.centerOnScreen(f);

		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}

	public JFrame getFrame()
	{
		return this.frame;
	}

	private void showFrame()
	{
		this.frame.setVisible(true);
		this.showFirstGroup();
	}

	/**
	 * Generates an id the first time a list is seen and reuses it afterwards, so each list keeps
	 * one card name.
	 */
	private String titleFor(SectionList list)
	{
		String title = (String)titles.get(list);
		if (title == null)
		{
			title = app.util.IdGenerator.newId();
			titles.put(list, title);
		}

		return title;
	}

	/**
	 * Inserts the group's buttons just before the glue. If the glue is not found, the start index
	 * is the component count and the buttons are appended.
	 */
	private void addGroupAtGlue(SectionList group)
	{
		Component[] components = buttonPanel.getComponents();
		int count = components == null ? 0 : components.length;
		int startIndex = count;
		for (int i=0; i<count; i++)
		{
			if (components[i] == this.glue)
			{
				startIndex = i;
				break;
			}
		}

		insertButtons(group, startIndex);
	}

	/**
	 * Each button's top inset is 28 when it is the first one placed right after the title (index
	 * 1), otherwise 14. The button's own top inset and the previous component's bottom inset are
	 * subtracted, with the result clamped at 0. For example, 14 - 4 - 3 = 7.
	 */
	private void insertButtons(SectionList group, int startIndex)
	{
		JPanel buttonPanel = this.buttonPanel;

		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;

		Section[] sections = group.getSections();
		int count = sections == null ? 0 : sections.length;
		for (int i=0; i<count; i++)
		{
			// This button is used only to measure insets; the component actually added comes from
			// a second createButton call below.
			JComponent button = createButton(sections[i]);

			int insPadding = 14;

			int insTop = (i == 0 && startIndex == 1 ? 28 : insPadding);
			if (button.getInsets() != null)
			{
				insTop -= button.getInsets().top;
			}

			// Skips the lookup when inserting at index 0. Otherwise, for i > 0 the previous
			// component is the button added in the prior iteration.
			if (startIndex + i - 1 >= 0)
			{
				Component prev = buttonPanel.getComponent
					(startIndex + i - 1);

				if (prev != null && prev instanceof JComponent)
				{
					insTop -= ((JComponent)prev).getInsets().bottom;
				}
			}
			c.insets.top = Math.max(0, insTop);
			c.insets.left = 28;
			c.insets.right = 28;

			// createButton overwrites the map entry, so buttons holds this added component, which
			// is the one removeButtons later takes out.
			buttonPanel.add(createButton(sections[i]),
				c, startIndex + i);
		}

		buttonPanel.revalidate();
	}

	/**
	 * A null group, such as currentGroup before any selection, only triggers a revalidate. Only
	 * sections that have a recorded button are removed.
	 */
	private void removeButtons(SectionList group)
	{
		JPanel buttonPanel = this.buttonPanel;

		if (group != null)
		{
			Section[] sections = group.getSections();
			int count = sections == null ? 0 : sections.length;
			for (int i=0; i<count; i++)
			{
				JComponent button = (JComponent)buttons.get(sections[i]);
				if (button != null)
				{
					buttons.remove(sections[i]);
					buttonPanel.remove(button);
				}
			}
		}

		buttonPanel.revalidate();
	}

	/**
	 * The button's colour comes from its section, clicking it selects that section, and the
	 * wrapped component is recorded in buttons.
	 */
	private JComponent createButton(Section section)
	{
		BevelButton button = new SectionHitButton(this, section);

		button.setHorizontalAlignment(SwingConstants.LEFT);
		button.setText(section.getTitle());
		button.setFont(button.getFont().deriveFont(Font.BOLD, 12f));
		button.setForeground(section.colorFor(button));
		button.addActionListener(new SelectSectionListener(this, section));

		JComponent component = section.wrap(button);
		buttons.put(section, component);
		return component;
	}

	/**
	 * The options group's buttons are kept when it is current. Otherwise the current group's
	 * buttons are removed, and on the first call, with null, nothing is removed.
	 */
	public void showFirstGroup()
	{
		if (this.currentGroup != this.fourthGroup)
		{
			this.removeButtons(this.currentGroup);
		}

		this.firstGroup.collapse();
		this.showGroup(this.firstGroup);
	}

	public void showSecondGroup()
	{
		this.removeButtons(this.firstGroup);

		this.thirdGroup.collapse();
		this.secondGroup.collapse();
		this.showGroup(this.secondGroup);
	}

	public void showOptionsGroup(SectionList listToReturnTo, boolean isProxyRelatedError, boolean allowNoNetwork, String statusText)
	{
		this.fourthGroup.collapse();
		this.fourthGroupControl.showConnectionError(isProxyRelatedError, allowNoNetwork, statusText);
		this.showGroup(this.fourthGroup);
	}

	public void enableNext()
	{
		this.thirdGroupControl.setSelected(true);
	}

	public void disableNext()
	{
		this.thirdGroupControl.setSelected(false);
	}

	public void resetOptionsGroup()
	{
		this.fourthGroup.collapse();
		this.fourthGroupControl.showConnectionError(false, false, null);
		this.fourthGroupControl.setActive(true);
	}

	public void hideBackButton()
	{
		this.fourthGroupControl.setActive(false);
	}

	/**
	 * With no selected section, the list expands its next one. Otherwise the existing selection's
	 * button is reselected and scrolled into view.
	 */
	private void showGroup(SectionList list)
	{
		Section s = list.getSelected();
		if (s == null)
		{
			list.expandNext();
		}
		else
		{
			// Select the section and scroll to it
			this.selectButton(s);
			list.scrollToSection(s);
		}
	}

	/**
	 * Does nothing unless the section's list has a card name, which only the four lists built here
	 * are given. Buttons in the selected list turn grey before the selection, black at it, and
	 * take the section's own style after it. Buttons in the previously selected list get their own
	 * style back.
	 */
	public void selectButton(Section s)
	{
		SectionList list = s.getList();

		String title = (String)titles.get(list);
		if (title != null)
		{
			Section prev = this.selectedButton;

			if (buttons.get(s) == null)
			{
				addGroupAtGlue(list);
			}

			this.selectedButton = s;

			SectionList newSelList = null;
			SectionList prevSelList = null;

			if (this.selectedButton != null)
			{
				newSelList = this.selectedButton.getList();
				// A list with no selected index is expanded to its next section first, so the
				// recolouring below uses a real selected index.
				if (newSelList.getSelectedIndex() < 0)
				{
					newSelList.expandNext();
				}
			}

			// For each button, update the foreground
			if (prev != null)
			{
				prevSelList = prev.getList();
				prev.refresh();
			}

			// The keys are copied into an array before the loop, and the loop does not change the
			// map.
			int count = buttons.keySet().size();
			Section[] sections = new Section[count];
			buttons.keySet().toArray(sections);
			for (int i=0; i<count; i++)
			{
				Section sec = sections[i];

				JComponent c = (JComponent)buttons.get(sec);
				if (sec.getList() == newSelList)
				{
					int selIndex = newSelList.getSelectedIndex();
					int sIndex = newSelList.indexOf(sec);

					if (sIndex < selIndex)
					{
						c.setForeground(new Color(0x5c, 0x5c, 0x5c));
					}
					else if (sIndex == selIndex)
					{
						c.setForeground(Color.black);
					}
					else
					{
						sec.applyTo(c);
					}
				}
				else if (sec.getList() == prevSelList)
				{
					sec.applyTo(c);
				}
			}

			this.buttonPanel.repaint();

			// Cards switch only when the list changes, so reselecting within the current group
			// just recolours.
			if (currentGroup != list)
			{
				cardLayout.show(cardPanel, title);
				this.currentGroup = list;
			}
		}
	}

	private void centerOnScreen(Component window)
	{
		// Starts from the toolkit screen size and uses the default device's bounds when they are
		// available. For example, a 1920x1080 screen and a 760x520 window give the location (580,
		// 280).
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		try
		{
			GraphicsEnvironment environment = GraphicsEnvironment.getLocalGraphicsEnvironment();
			GraphicsDevice device = environment.getDefaultScreenDevice();
			GraphicsConfiguration config = device.getDefaultConfiguration();
			Rectangle bounds = config.getBounds();

			d = bounds.getSize();
		}
		catch (Exception e)
		{
		}

		Dimension size = window.getSize();
		window.setLocation((d.width - size.width) / 2, (d.height - size.height) / 2);
	}

	public void showHelp()
	{
		// Opens the FAQ dialog with this wizard's frame as its owner.
		app.update.faq.FaqPanel.showFaqDialog(this.getFrame());
	}
}
