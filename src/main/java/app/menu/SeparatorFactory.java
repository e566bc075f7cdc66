package app.menu;

import javax.swing.JSeparator;

/**
 * Makes separators for FactoryPopupMenu, either with a name or without one.
 */
public interface SeparatorFactory {

  public JSeparator createSeparator(String name);

  public JSeparator createSeparator();
}
