/*
 * Holds one settings row: its label, checkbox state and visibility, icon resource, and height
 * percentages for the row and its divider; SettingAdapter changes these public fields in place.
 */
package com.lanlenix.classic.rotary.screen.lock.free;

public class SettingModel {

    public String text;
    public boolean isEnable, isCheckBoxVisible;
    public int icon, rowHeight, dividerHeight;

    public SettingModel(String text, boolean isEnable, int icon, boolean isCheckBoxVisible, int rowHeight, int dividerHeight) {
        this.text = text;
        this.isEnable = isEnable;
        this.icon = icon;
        this.isCheckBoxVisible = isCheckBoxVisible;
        this.rowHeight = rowHeight;
        this.dividerHeight = dividerHeight;
    }
}
