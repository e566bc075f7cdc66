/*
 * Entry point that asks ServerLauncher to launch the "v.RL" target with no arguments, logging any
 * failure.
 */
package com.vp.platform.installer.teamwork;

import app.license.ServerLauncher;
import app.util.Log;

public class ServerControlPanelMain {
 
    public static void main(String[] args) {
        try {
            ServerLauncher.launch("v.RL", new String[] {});
        } catch (Exception e) {
            Log.error(e);
        }
    }
}
