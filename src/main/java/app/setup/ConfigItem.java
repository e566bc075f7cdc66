/*
 * One configurable section of the products page, which ProductsConfigPanel loads, validates,
 * applies and stops.
 */
package app.setup;

import java.awt.Component;

public interface ConfigItem {

	public boolean isVisibleItem();

	public Component getComponent();

	public abstract void load();

	public abstract void stop();

	public boolean validateItem(String[] heading, Component[] focusTarget);

	public abstract void applyConfiguration();

}
