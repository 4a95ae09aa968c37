/*
 * Stand-in for the update checker that SettingActivity starts, which no registry serves. It would
 * ask the app store for the app's newest version; that store can't be reached here, so the check
 * finds no newer version and shows nothing.
 */
package com.rampo.updatechecker;

import android.app.Activity;

import com.rampo.updatechecker.store.Store;

public class UpdateChecker {

    public UpdateChecker(Activity activity) {
    }

    public static void setStore(Store store) {
    }

    public void start() {
    }
}
