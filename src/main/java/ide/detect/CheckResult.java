/*
 * Immutable holder of one tool check: usable flag, extension-installed flag, and reported path.
 */
package ide.detect;

class CheckResult {
  public final boolean ok;
  public final boolean sdeInstalled;
  public final String path;
  
  public CheckResult(boolean ok, boolean sdeInstalled, String path) {
    this.ok = ok;
    this.sdeInstalled = sdeInstalled;
    this.path = path;
  }
}
