/*
 * Callback that reports a row checkbox's new checked state as a boolean.
 */
package com.lanlenix.classic.rotary.screen.lock.free;

interface ListRowEnableDisable {

    void checkBoxOnClick(boolean status);
}
