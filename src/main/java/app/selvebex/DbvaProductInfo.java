/*
 * Hands the fixed display data of the DB Visual ARCHITECT family to the base product info and
 * overrides the background with plain white.
 */
package app.selvebex;

import java.awt.Color;

import app.util.ResourceLocator;
import p.product2.BaseProductInfo;

/**
 * Display info of the DB-VA family: name, version, blurb, icon and accent colours.
 */
public class DbvaProductInfo extends BaseProductInfo {

	public DbvaProductInfo() {
		super(
			"DB Visual ARCHITECT",
			"6.1",
			"DB Visual ARCHITECT (DB-VA) designs databases with entity relationship diagrams, generates "
				+ "and reverses database schemas and object-relational mapping code, and integrates with "
				+ "the leading IDEs.",
			ResourceLocator.getInstance().getIcon("icon/DBVA32.png"),
			new Color(37, 95, 170),
			new Color(71, 134, 214)
		);
	}

	/**
	 * White is returned whatever the two accent colours passed to the constructor are.
	 */
	public Color getBackground() {
		return Color.WHITE;
	}
}
