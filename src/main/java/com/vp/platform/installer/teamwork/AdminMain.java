/*
 * Entry point that asks ServerLauncher to launch the "v.RM" target with no arguments, logging any
 * failure.
 */
package com.vp.platform.installer.teamwork;

import app.license.ServerLauncher;
import app.util.Log;

public class AdminMain {
    
    public static void main(String[] args) {
        try {
            ServerLauncher.launch("v.RM", new String[] {});
        } catch (Exception e) {
            Log.error(e);
        }
    }
}
