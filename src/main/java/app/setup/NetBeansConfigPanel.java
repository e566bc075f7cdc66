/*
 * Directory panel for NetBeans that, after a directory passes validation with layout IDE4, IDE5 or
 * IDE6, edits netbeans.conf so the maximum heap is at least 512 MB and, on Unix, marks the
 * launchers executable. The edit happens inside validateItem, so it repeats on each successful
 * validation rather than waiting for applyConfiguration.
 */
package app.setup;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;

import ide.detect.NetBeansDetector;
import p.product2.ModelProduct;
import app.path.NetBeansPathField;
import app.path.PathField;
import app.settings.ComponentSettings;
import app.util.Log;
import app.util.Platform;

public class NetBeansConfigPanel extends DirectoryPanel {

	protected NetBeansConfigPanel(ComponentSettings context) {
		super(context);
	}

	public void load() {
		super.load();
	}

	public void stop() {
	}

	protected PathField createPathInput(ModelProduct product) {
		return new NetBeansPathField(product.getModelName(), product.getModel().getDefaultPath());
	}

	/**
	 * Other layouts leave the directory untouched; failures inside updateConfFile are only logged,
	 * so they never change the returned result.
	 */
	public boolean validateItem(String[] heading, Component[] focusTarget) {
		final NetBeansPathField pathInput = (NetBeansPathField) getPathInput();

		boolean valid = super.validateItem(heading, focusTarget);

		if (valid) {
			final String path = pathInput.getPath();
			final ModelProduct product = (ModelProduct) getContext().getProduct();
			final NetBeansDetector model = (NetBeansDetector) product.getModel();
			final File location = new File(path);
			final char nbLayout = NetBeansDetector.layoutOf(location);

			if (nbLayout == NetBeansDetector.LAYOUT_IDE4 || nbLayout == NetBeansDetector.LAYOUT_IDE5 || nbLayout == NetBeansDetector.LAYOUT_IDE6) {
				updateConfFile(path);
			}
		}

		return valid;
	}

	/**
	 * Rebuilds the file in memory, editing only the first netbeans_default_options line, and
	 * writes it back only when every line was read; a missing or unreadable file is logged and the
	 * chmod step still runs.
	 */
	private void updateConfFile(String targetDir) {
		final String lineSeparator = System.getProperty("line.separator");

		File file;
		if (Platform.isMac()) {
			file = new File(new File(new File(new File(new File(targetDir, "Contents"),
					"Resources"), "NetBeans"), "etc"), "netbeans.conf");
		} else {
			file = new File(new File(targetDir, "etc"), "netbeans.conf");
		}
		// done records that an options line was handled, complete that reading reached the end of
		// the file.
		boolean done = false;
		boolean complete = false;
		try {
			final StringBuffer buffer = new StringBuffer(256);
			final BufferedReader reader = new BufferedReader(new FileReader(file));
			try {
				String line = reader.readLine();
				while (line != null) {
					if (!done) {
						if (line.startsWith("netbeans_default_options=")) {
							try {
								int offset = 0;
								final String token = "netbeans_default_options=";
								final int tokenLen = token.length();
								// A quoted value ends at its closing quote, or -1 if there is
								// none; an unquoted one ends at the line end. A line holding only
								// the key throws here, which is logged and leaves done false.
								final int optionsEnd = (line
										.charAt(offset + tokenLen) == '"') ? line
										.indexOf('"', offset + tokenLen + 1) : line.length();

								if (optionsEnd != -1) {
									final String xmx = "-J-Xmx";
									final int xmxLen = xmx.length();
									// Example: netbeans_default_options="-J-Xms32m -J-Xmx256m
									// -J-ea" yields the heap text 256m, which ends at the next
									// space, or at optionsEnd when no space follows.
									final int xmxOffset = line.indexOf(xmx, offset + tokenLen);
									if (xmxOffset > -1) {
										final int xmxEnd = line.indexOf(" ", xmxOffset + xmxLen);
										final int end = (xmxEnd >= 0) ? xmxEnd : optionsEnd;
										final String originalValue = line.substring(xmxOffset
												+ xmxLen, end);
										// The lowercased text is written back, so 1G becomes 1g
										// even though no branch below handles the g suffix.
										String value = originalValue.toLowerCase();
										// raise the maximum heap to at least 512 MB
										if (value.endsWith("m")) {
											try {
												final int svalue = Integer.parseInt(value
														.substring(0, value.length() - 1));
												if (512 > svalue) {
													value = "512m";
												}
											} catch (Exception e) {
												Log.warn(e);
											}
										} else if (value.endsWith("k")) {
											try {
												// Example: 262144k divides to 256, which is below
												// 512, so it becomes 512m.
												final int svalue = Integer.parseInt(value
														.substring(0, value.length() - 1)) / 1024;
												if (512 > svalue) {
													value = "512m";
												}
											} catch (Exception e) {
												Log.warn(e);
											}
										} else if (Character.isDigit(value.charAt(value.length() - 1))) {
											try {
												// A bare number counts as bytes: 268435456 is 256 MB
												// and becomes 512m.
												final int svalue = Integer.parseInt(value
														.substring(0, value.length())) / 1024 / 1024;
												if (512 > svalue) {
													value = "512m";
												}
											} catch (Exception e) {
												Log.warn(e);
											}
										}
										line = line.substring(0, xmxOffset + xmxLen) + value
												+ line.substring(end);
									}
								}
								// Marked done even without a closing quote or a -J-Xmx option, so
								// any later options lines are copied unchanged.
								line = line.trim();
								done = true;
							} catch (Exception exception) {
								Log.error(exception);
							}
						}
					}
					buffer.append(line);
					buffer.append(lineSeparator);
					line = reader.readLine();
				}
				complete = true;
			} catch (Exception exception) {
				Log.error(exception);
			}
			// The reader is closed before the same file is reopened for writing, which truncates
			// it.
			reader.close();
			if (complete) {
				// When no options line was found, a default line with -J-Xmx512m is appended.
				if (!done) {
					final String option = "netbeans_default_options=\"-J-Xms32m -J-Xmx512m -J-XX:PermSize=32m -J-XX:MaxPermSize=160m -J-ea -J-Dapple.laf.useScreenMenuBar=true\"";
					buffer.append(option);
					buffer.append(lineSeparator);
				}
				final FileOutputStream stream = new FileOutputStream(file);
				try {
					stream.write(buffer.toString().getBytes());
				} catch (Exception exception) {
					Log.error(exception);
				}
				stream.close();
			}
		} catch (Exception exception) {
			Log.error(exception);
		}

		// chmod launchers
		try {
			// Runs chmod u+x on bin/netbeans and on lib/nbexec inside the first existing
			// platform4, platform5 or platform6 folder, else platform7; the processes are not
			// waited for.
			if (Platform.isUnix()) {
				// bin/netbeans

				final Runtime runtime = Runtime.getRuntime();
				File file1 = new File(new File(targetDir, "bin"), "netbeans");
				runtime.exec(new String[] { "chmod", "u+x", file1.getAbsolutePath() });

				// lib/nbexec ...
				file1 = new File(targetDir, "platform4");
				if (!file1.exists()) {
					file1 = new File(targetDir, "platform5");
					if (!file1.exists()) {
						file1 = new File(targetDir, "platform6");
						if (!file1.exists()) {
							file1 = new File(targetDir, "platform7");
						}
					}
				}

				file1 = new File(new File(file1, "lib"), "nbexec/");
				runtime.exec(new String[] { "chmod", "u+x", file1.getAbsolutePath() });
			}
		} catch (Exception exception) {
			Log.error(exception);
		}
	}

}
