/*
 * Shared base for the IDE editions. It supplies the product description "SDE for " plus the
 * detector's name, a rule for the directory name, fixed help-jar and user-guide mappings, and two
 * shortcut builders. getPlugins returns a launcher, an uninstaller and four guide shortcuts under
 * DOCUMENTATION_DIR. getExtensions returns one desktop-entry shortcut built from the subclass's
 * getBundleName, plus the same guides under VP_SUITE_DOC_DIR.
 */
package app.sde;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import ide.detect.IdeDetector;
import javax.swing.Icon;
import p.product2.StandardProduct;
import app.shortcut.ShortcutSpec;
import app.util.Log;

/**
 * Base class of the Smart Development Environment IDE editions.
 */
public abstract class SdeEdition extends StandardProduct {
  protected SdeEdition(String name,
                       String cname,
                       String ver,
                       String title,
                       Icon icon,
                       String[] editions,
                       String homepage,
                       IdeDetector detector) {
    // The detector is dereferenced here, so it must not be null. For a detector named X, the
    // description becomes "SDE for X".
    super(name, cname, ver, title, new StringBuffer().append("SDE for ").append(detector.getName()).toString(), icon, editions, homepage, detector);
    }

  /**
   * The first three characters of the title are replaced by "SDE", a space and the version,
   * without checking what they were. For example, title "SDE-EC" with ver "6.1" gives "SDE
   * 6.1-EC". A title shorter than three characters makes substring throw; the catch then logs the
   * exception and returns the title, a space and the version.
   */
  protected String buildDirName(String title, String ver) {
    String ret;
    try {
      String prefix = "SDE";
      ret = new StringBuffer().append(prefix).append(" ").append(ver).append(title.substring(prefix.length())).toString();
      }
    catch(Exception ex) {
      ret = new StringBuffer().append(title).append(" ").append(ver).toString();
      Log.error(ex);
      }
    return ret;
    }

  public final boolean isAlwaysEnabled() {
    return true;
    }

  /**
   * Each row holds two paths: a name within sde-java and its target under lib. getShortNames and
   * getAliases use the same two-column shape with targets under doc.
   */
  public String[][] getLocalizedNames() {
    return new String[][] {
      { "sde-java/javasde-help.jar", "lib/javasde-help.jar" },
      };
    }

  public String[][] getShortNames() {
    return new String[][] {
      { "sde-java/sde-java_users_guide_part_1.pdf", "doc/sde-java/sde-java_users_guide_part_1.pdf" },
      { "sde-java/sde-java_users_guide_part_2.pdf", "doc/sde-java/sde-java_users_guide_part_2.pdf" },
      };
    }

  public String[][] getAliases() {
    return new String[][] {
      { "sde-java/sde-java_users_guide_part_1_html.zip", "doc/sde-java/sde-java_users_guide_part_1_html.zip" },
      { "sde-java/sde-java_users_guide_part_2_html.zip", "doc/sde-java/sde-java_users_guide_part_2_html.zip" },
      };
    }

  /**
   * @return always true
   */
  public final boolean isSupported() {
    return true;
    }

  /**
   * @return base name of the desktop entry file, or null if there is none
   */
  protected abstract String getBundleName();

  public ShortcutSpec[] getPlugins() {
    // Slashes in the install directory name become " and ", followed by the chosen edition and the
    // word Edition. For example, "A/B" with edition "Standard" gives "A and B Standard Edition".
    String            desc   = new StringBuffer().append(getInstallDirName().replaceAll("/"," and ")).append(" ").append(getSettings().getEdition()).append(" Edition").toString();
    Collection        c      = new ArrayList();
    // The result is ordered as launcher, then uninstaller, then the four guide shortcuts. The
    // launcher target is the subclass's getTitle plus ".exe".
    c.add(new ShortcutSpec(new StringBuffer().append(getName()).append("_launcher").toString(),
              desc,
              new StringBuffer().append(getTitle()).append(".exe").toString(),
              new StringBuffer().append(RESOURCES_DIR).append("sde.ico").toString()));
    c.add(new ShortcutSpec(new StringBuffer().append(getName()).append("_uninstaller").toString(),
              new StringBuffer().append(UNINSTALL_DIR).append(desc).append(" Uninstaller").toString(),
              new StringBuffer().append(UNINSTALLER_DIR).append("uninstall_").append(getName()).append(".exe").toString(),
              new StringBuffer().append(RESOURCES_DIR).append("uninstall.ico").toString()));
    ShortcutSpec[] spec=getUserGuideShortcuts(DOCUMENTATION_DIR);
    // The private builder always returns a four-element array, so N is 4 here.
    int            N   = (spec==null)?0:spec.length;
    for(int i=0; i<N; i++) {
      c.add(spec[i]);
      }
    spec = new ShortcutSpec[c.size()];
    c.toArray(spec);
    return spec;
    }

  public ShortcutSpec[] getExtensions() {
    String desc = getInstallDirName().replaceAll("/"," and ");
    // VisualStudioEdition returns null here. StringBuffer.append writes null as "null", so the
    // entry name below becomes "null.desktop".
    String bundleName = getBundleName();
    Collection        c      = new ArrayList();
    c.add(new ShortcutSpec(getName(),
              desc,
              new StringBuffer().append(bundleName).append(".desktop").toString(),
              null));
    ShortcutSpec[] spec=getUserGuideShortcuts(VP_SUITE_DOC_DIR);
    int            N   = (spec==null)?0:spec.length;
    for(int i=0; i<N; i++) {
      c.add(spec[i]);
      }
    spec = new ShortcutSpec[c.size()];
    c.toArray(spec);
    return spec;
    }

  private ShortcutSpec[] getUserGuideShortcuts(String prefix) {
    return new ShortcutSpec[] {
      new ShortcutSpec(new StringBuffer().append(getName()).append("_userguide_pdf_1").toString(),
                       new StringBuffer().append(prefix).append("SDE for ").append(getModelName()).append(" User's Guide Part I").toString(),
                       new StringBuffer().append(DOC_DIR).append("sde-java").append(File.separator).append("sde-java_users_guide_part_1.pdf").toString(),
                       new StringBuffer().append(RESOURCES_DIR).append("pdf.ico").toString()),
      new ShortcutSpec(new StringBuffer().append(getName()).append("_userguide_pdf_2").toString(),
                       new StringBuffer().append(prefix).append("SDE for ").append(getModelName()).append(" User's Guide Part II").toString(),
                       new StringBuffer().append(DOC_DIR).append("sde-java").append(File.separator).append("sde-java_users_guide_part_2.pdf").toString(),
                       new StringBuffer().append(RESOURCES_DIR).append("pdf.ico").toString()),
      new ShortcutSpec(new StringBuffer().append(getName()).append("_userguide_html_1").toString(),
                       new StringBuffer().append(prefix).append("SDE for ").append(getModelName()).append(" User's Guide Part I (html)").toString(),
                       new StringBuffer().append(DOC_DIR).append("sde-java").append(File.separator).append("sde-java_users_guide_part_1_html").append(File.separator).append("index.html").toString(),
                       new StringBuffer().append(RESOURCES_DIR).append("html.ico").toString()),
      new ShortcutSpec(new StringBuffer().append(getName()).append("_userguide_html_2").toString(),
                       new StringBuffer().append(prefix).append("SDE for ").append(getModelName()).append(" User's Guide Part II (html)").toString(),
                       new StringBuffer().append(DOC_DIR).append("sde-java").append(File.separator).append("sde-java_users_guide_part_2_html").append(File.separator).append("index.html").toString(),
                       new StringBuffer().append(RESOURCES_DIR).append("html.ico").toString()),
      };
    }
}
