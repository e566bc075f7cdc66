/*
 * Immutable holder of one version and build pair; the constructor stores both strings as given,
 * and the getters return them unchanged.
 */
package com.vp.platform.installer;

/**
 * The version and build an installation's vpproductinstallation.xml names.
 */
public class UpdateExecuteNext$UpdateVersion {

	private final String version;
	private final String build;

	public UpdateExecuteNext$UpdateVersion(String version, String build) {
		this.version = version;
		this.build = build;
	}

	public String getVersion() {
		return version;
	}

	public String getBuild() {
		return build;
	}
}
