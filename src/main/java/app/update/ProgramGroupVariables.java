/*
 * Keeps the sys.programGroup variable names in one place, so the all-users flag and the group name
 * are read and written under the same keys.
 */
package app.update;

import com.install4j.api.context.Context;

/**
 * Helper class to read and write program group variables
 */
public class ProgramGroupVariables {
  public static boolean isAllUsers(Context context) {
    return context.getBooleanVariable("sys.programGroup.allUsers");
  }

  public static void setProgramGroupName(Context context, String programGroupName) {
    context.setVariable("sys.programGroup.name", programGroupName);
  }

  public static String getProgramGroupName(Context context) {
    return (String)context.getVariable("sys.programGroup.name");
  }
}
