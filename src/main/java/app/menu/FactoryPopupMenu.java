package app.menu;

import javax.swing.JPopupMenu;

/**
 * Popup menu whose separators come from a SeparatorFactory when one is set, and from the Swing
 * default otherwise.
 */
public class FactoryPopupMenu extends JPopupMenu {

  /**
   * The factory is static, so setting it changes the separators that every instance adds after
   * that point.
   */
  private static SeparatorFactory factory;

  public static void setFactory(SeparatorFactory factory) {
    FactoryPopupMenu.factory = factory;
  }

  public FactoryPopupMenu() {
  }

  public FactoryPopupMenu(String name) {
    super(name);
  }

  public void addSeparator() {
    if (factory != null) {
      add(factory.createSeparator());
    } else {
      super.addSeparator();
    }
  }

  public void addNamedSeparator(String name) {
    if (factory != null) {
      add(factory.createSeparator(name));
    } else {
      // Without a factory the name is dropped and a plain separator is added.
      super.addSeparator();
    }
  }
}
