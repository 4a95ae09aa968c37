/*
 * Callback for a list row tap, passing an int status to the implementer.
 */
package com.lanlenix.classic.rotary.screen.lock.free;

interface ListRowClick {
    void ListItemOnClick(int status);
}
