/*
 * Stand-in for the update checker's Store: the app store to ask for a newer version. The store is
 * not reachable here.
 */
package com.rampo.updatechecker.store;

public enum Store {
    GOOGLE_PLAY
}
