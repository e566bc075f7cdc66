/*
 * Describes one installable product to the installer framework: fixed names, relative paths and
 * features, the shortcut entries to create, and a macOS startup step. getPlugins and getExtensions
 * each build a ShortcutSpec list that ends with the user guide entry from getUserGuideShortcuts.
 * On macOS, onStart finds the application bundle under the install directory and calls
 * patchPlistFile. That method copies Info.plist through parsePlistEntry, replaces the string value
 * after the CFBundleName key, and writes the file back only when that value changed.
 */
package app.jaltator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;

import app.update.InstallerContext2;
import app.edition.PlainEditionHandler;
import p.product2.AbstractProduct;
import p.product2.ProductEditions;
import app.shortcut.ShortcutSpec;
import app.util.Log;
import app.util.Platform;
import app.util.ResourceLocator;

public class JaltatorProduct extends AbstractProduct {
	public JaltatorProduct() {
		super("jaltator", "VP-UML", "8.1", "VP-UML", "Model Studio for UML", ResourceLocator.getInstance().getIcon("icon/JALTATOR32.png"),
				ProductEditions.ALL_EDITIONS, new PlainEditionHandler(), "http://www.modeler-site.example/product/jaltator/editions/");
	}
	
	@Override
	public boolean isAvailable() {
		return true;
	}
	
	@Override
	public boolean isEditable() {
		// Only the exact edition "Viewer" makes the product read-only. A null edition counts as
		// editable because equals is called on the literal.
		return !"Viewer".equals(getSettings().getEdition());
	}
	
	@Override
	public String getFileExtension() {
		return ".zvpl";
	}
	
	@Override
	protected String buildDirName(String name, String suffix) {
		// Name "foo" and suffix "2" give "foo 2".
		return new StringBuffer().append(name).append(' ').append(suffix).toString();
	}
	
	@Override
	public boolean isRegistrable() {
		return true;
	}
	
	@Override
	public String[][] getLocalizedNames() {
		return new String[][] {
			new String[] {"vp-uml/jaltator-help.jar", "lib/jaltator-help.jar"},
		};
	}
	
	@Override
	public String[][] getShortNames() {
		return new String[][] {
			new String[] {"vp-uml/vp-uml_users_guide.pdf", "doc/vp-uml/vp-uml_users_guide.pdf"},	
		};
	}
	
	@Override
	public String[][] getAliases() {
		return null;
	}
	
	@Override
	public boolean isSupported() {
		return true;
	}
	
	@Override
	public String getIdentifier() {
		// The three parts are joined with File.separator, so they are separated by slashes on
		// Unix-like systems and by backslashes on Windows.
		return new StringBuffer().append("bin").append(File.separator).append("jaltator").append(File.separator).append("vpumlinstalled.xml").toString();
	}
	
	@Override
	public String[] getFeatureNames() {
		return new String[] {
			"resources", "bin",
		};
	}
	
	@Override
	public String[] getOptions() {
		return new String[] {
				new StringBuffer().append("resources").append(File.separator).append("jaltator").toString(),
				new StringBuffer().append("bin").append(File.separator).append("jaltator").toString()
				};
	}

	@Override
	public ShortcutSpec[] getPlugins() {
		// Each slash in the full directory name becomes " and ", then the edition is added: "A/B"
		// with edition "Standard" gives "A and B Standard Edition". The uninstaller label puts
		// UNINSTALL_DIR in front of this text.
		String desc = new StringBuffer().append(getFullDirName().replaceAll("/", " and ")).append(' ').append(getSettings().getEdition()).append(" Edition").toString();
		
		Collection collection = new ArrayList();
		// The launcher target is getTitle() plus ".exe", which is LAUNCHER_DIR followed by
		// run_jaltator.exe.
		collection.add(new ShortcutSpec(new StringBuffer().append(getName()).append("_launcher").toString(), desc, new StringBuffer().append(getTitle()).append(".exe").toString(), new StringBuffer().append(RESOURCES_DIR).append("jaltator.ico").toString()));
		collection.add(new ShortcutSpec(new StringBuffer().append(getName()).append("_uninstaller").toString(), new StringBuffer().append(UNINSTALL_DIR).append(desc).append(" Uninstaller").toString(), new StringBuffer().append(UNINSTALLER_DIR).append(File.separator).append("uninstall_jaltator.exe").toString(), new StringBuffer().append(RESOURCES_DIR).append("uninstall.ico").toString()));

		ShortcutSpec usersGuides[] = getUserGuideShortcuts(DOCUMENTATION_DIR);
		int count = usersGuides == null ? 0 : usersGuides.length;
		for (int i = 0; i < count; ++i)
			collection.add(usersGuides[i]);
		
		ShortcutSpec[] result = new ShortcutSpec[collection.size()];
		collection.toArray(result);
		
		return result;
	}
	
	@Override
	public ShortcutSpec[] getExtensions() {
		Collection collection = new ArrayList();
		// One entry with no icon, whose target is a desktop-entry file name ending in the product
		// suffix; the user guide entry follows it.
		collection.add(new ShortcutSpec(getName(), new StringBuffer().append("Model Studio for UML ").append(getSuffix()).toString(), new StringBuffer().append("Visual_Paradigm_for_UML_").append(getSuffix()).append(".desktop").toString(), null));

		ShortcutSpec usersGuides[] = getUserGuideShortcuts(VP_SUITE_DOC_DIR);
		int count = usersGuides == null ? 0 : usersGuides.length;
		for (int i = 0; i < count; ++i)
			collection.add(usersGuides[i]);
		
		ShortcutSpec result[] = new ShortcutSpec[collection.size()];
		collection.toArray(result);
		
		return result;
	}
	
	/**
	 * docDir only prefixes the label. The PDF target always comes from DOC_DIR, so both shortcut
	 * lists point at the same file.
	 */
	private ShortcutSpec[] getUserGuideShortcuts(String docDir) {
		return new ShortcutSpec[] {
			new ShortcutSpec(new StringBuffer().append(getName()).append("_usersguide_pdf").toString(), new StringBuffer().append(docDir).append("Model Studio for UML User's Guide").toString(), new StringBuffer().append(DOC_DIR).append("vp-uml").append(File.separator).append("vp-uml_users_guide.pdf").toString(), new StringBuffer().append(RESOURCES_DIR).append("pdf.ico").toString()),
		};
	}
	
	@Override
	public String getTitle() {
		return new StringBuffer().append(LAUNCHER_DIR).append("run_jaltator").toString();
	}

	@Override
	public void onStart() {
		if (Platform.isMac()) {
			try {
				// Spaces anywhere in the title, LAUNCHER_DIR included, become underscores before
				// ".app" is appended, and the result is resolved against the install directory.
				// Any failure is only logged.
				File appBundle = new File(InstallerContext2.getInstance().getInstallDirectory(), new StringBuffer().append(getTitle().replaceAll(" ", "_")).append(".app").toString());
				patchPlistFile(appBundle, "run_jaltator", "VP-UML");
			} catch (Exception e) {
				Log.info(e);
			}
		}
	}

	/**
	 * Copies appBundle/Contents/Info.plist into buffer while scanning for the <key> whose trimmed
	 * text is CFBundleName. The <string> after it is replaced only if its trimmed text equals
	 * originalValue. The file is rewritten only after a replacement, with every line rejoined by
	 * the platform line separator and encoded in the default charset.
	 */
	public static void patchPlistFile(File appBundle, String originalValue, String newValue) {
		File file = new File(new File(appBundle, "Contents"), "Info.plist");
		if (file.exists()) {
			boolean nameChanged = false;
			StringBuffer buffer = new StringBuffer(1024);
			try {
				Reader reader = new FileReader(file);
				try {
					String ls = System.getProperty("line.separator");
					BufferedReader br = new BufferedReader(reader);
					boolean bundleNameKeyFound = false;
					
					// line is the text still to process and may be the remainder of a physical
					// line. Comparing it with lastLine at the bottom of the loop decides whether
					// to read the next line.
					String line = br.readLine();
					String lastLine = line;
					while (line != null) {
						if (nameChanged) {
							buffer.append(line).append(ls);
						} else {
							if (!bundleNameKeyFound) {
								PlistEntry kEntry = parsePlistEntry(line, "key", br, buffer);
								if (kEntry != null) {
									if (PlistEntry.getContent(kEntry).trim().equals("CFBundleName"))
										bundleNameKeyFound = true;
		
									buffer.append(PlistEntry.getContent(kEntry));
									// end is where the closing tag starts, so searching past it
									// finds a following tag on the same line. For
									// <key>CFBundleName</key><string>run_jaltator</string>, the
									// key part is copied and line becomes the <string> remainder,
									// which the next pass handles without reading.
									int endTagStart = PlistEntry.getLine(kEntry).indexOf("<", PlistEntry.getEnd(kEntry) + 1);
									if (endTagStart > -1) {
										buffer.append(PlistEntry.getLine(kEntry).substring(PlistEntry.getEnd(kEntry), endTagStart));
										line = PlistEntry.getLine(kEntry).substring(endTagStart);
									} else {
										// No further tag on this line: copy the closing tag and
										// any trailing text, then end the line.
										buffer.append(PlistEntry.getLine(kEntry).substring(PlistEntry.getEnd(kEntry))).append(ls);
									}
								} else {
									buffer.append(line).append(ls);
								}
							} else {
								// The value must start in the next text processed after the key.
								// Otherwise the IOException is logged below and the file is left
								// unchanged.
								PlistEntry kEntry = parsePlistEntry(line, "string", br, buffer);
								if (kEntry == null)
									throw new IOException("Cannot parse the file");
		
								// The value is compared trimmed but replaced in place, so
								// surrounding whitespace is kept. replaceAll treats originalValue
								// as a regular expression.
								if (PlistEntry.getContent(kEntry).trim().equals(originalValue)) {
									buffer.append(PlistEntry.getContent(kEntry).replaceAll(originalValue, newValue));
									buffer.append(PlistEntry.getLine(kEntry).substring(PlistEntry.getEnd(kEntry))).append(ls);
									nameChanged = true;
									
									Log.info(new StringBuffer().append(">>> done plist: ").append(PlistEntry.getContent(kEntry)).toString());
								} else {
									Log.info(new StringBuffer().append(">>> not match plist originalValue: ").append(PlistEntry.getContent(kEntry)).toString());
									// The finally block still closes the reader, and nothing is
									// written.
									return;
								}
							}
						}
						// An unchanged line still equals lastLine, so the next physical line is
						// read. A remainder differs from lastLine and is processed first.
						if (lastLine.equals(line))
							line = br.readLine();
						lastLine = line;
					}
				} finally {
					reader.close();
				}
			} catch (Exception e) {
				Log.info(e);
			}
	
			if (nameChanged) {
				try {
					OutputStream outputStream = new FileOutputStream(file);
					try {
						outputStream.write(buffer.toString().getBytes());
					} finally {
						outputStream.close();
					}
				} catch (Exception e) {
					Log.info(e);
				}
			}
		} else {
			Log.error(new StringBuffer().append("plist file not found for ").append(appBundle).append(", ").append(originalValue).append(" -> ").append(newValue).toString());
		}
	}
	
	/**
	 * Finds <tagName> or <tagName followed by a space on startLine; self-closing tags and lines
	 * without the tag give null. Otherwise buffer receives the line up to and including the
	 * opening tag's '>'. The entry then holds the text up to the first "</", the line containing
	 * it, and its index. A value spanning several lines is read on from br, and reaching the end
	 * of input before "</" throws IOException.
	 */
	private static PlistEntry parsePlistEntry(String startLine, String tagName, BufferedReader br, StringBuffer buffer) throws IOException {
		int startTagStart = startLine.indexOf(new StringBuffer().append("<").append(tagName).append(">").toString());
		if (startTagStart <= -1) {
			startTagStart = startLine.indexOf(new StringBuffer().append("<").append(tagName).append(" ").toString());
		}
		
		if (startTagStart > -1) {
			int startTagEnd = startLine.indexOf(">", startTagStart);
			if (startTagEnd > -1 && startLine.charAt(startTagEnd - 1) != '/') {
				buffer.append(startLine.substring(0, startTagEnd + 1));
				int endTagStart = startLine.indexOf("</", startTagEnd);
				if (endTagStart > -1) { // original value on the same line
					return new PlistEntry(startLine.substring(startTagEnd + 1, endTagStart), startLine, endTagStart);
				} else { // original value on multiple lines
					String ls = System.getProperty("line.separator");
					
					StringBuffer cb = new StringBuffer(256);
					// Example: the lines <string>, then "  run_jaltator", then </string> give
					// content made of a separator, "  run_jaltator" and a separator, which trims
					// to run_jaltator.
					cb.append(startLine.substring(startTagEnd + 1)).append(ls);
					
					String line = br.readLine();
					while (line != null) {
						endTagStart = line.indexOf("</");
						if (endTagStart > -1) { // endTag found
							cb.append(line.substring(0, endTagStart));
							return new PlistEntry(cb.toString(), line, endTagStart);
						}
						cb.append(line).append(ls);
						line = br.readLine();
					}
					
					throw new IOException("Cannot parse the file");
				}
			}
		}
		return null;
	}
}
