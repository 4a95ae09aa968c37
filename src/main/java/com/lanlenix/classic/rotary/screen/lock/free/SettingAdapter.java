/*
 * Binds SettingModel rows to recycled list items for the settings screen: each row gets its icon,
 * label, optional checkbox and sizes computed as percentages of the screen size stored in
 * Constant. Taps on rows without a switch go to ListRowClick.ListItemOnClick. Checkbox changes
 * update the model, then either call ListRowEnableDisable.checkBoxOnClick (row 0) or write
 * "isSound" (row 2) and "is_12" (row 3) straight into the "lock_prefs" preferences. What a row
 * means is fixed by its position, so it must match the order of the lists SettingActivity builds.
 */
package com.lanlenix.classic.rotary.screen.lock.free;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class SettingAdapter extends ArrayAdapter<SettingModel> {

    private static final String TAG = "SettingAdapter";
    private final ArrayList<SettingModel> valuesList;
    private final ListRowClick click;
    private final ListRowEnableDisable enableDisable;  // CHECK ENABLE BOX
    private final SharedPreferences sharedpreferences;
    private final Typeface tf;
    private static final int _row = 0;
    public static final String MyPREFERENCES = "MyPrefs";
    LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    /**
     * Both callbacks are the same SettingActivity. The preference file name must match the one the
     * activity reads, or switch changes would not be seen there. The font is loaded once per
     * adapter and shared by all rows.
     */
    public SettingAdapter(Context context, SettingActivity click, int textViewResourceId, ArrayList<SettingModel> o) {
        super(context, textViewResourceId, o);

        this.valuesList = o;
        this.sharedpreferences = context.getSharedPreferences("lock_prefs", Context.MODE_PRIVATE);


        tf = Typeface.createFromAsset(context.getAssets(), "DS-DIGIB.TTF");

        this.click = click;
        this.enableDisable = click;
    }

    @Override
    public View
    getView(final int position, View convertView, ViewGroup parent) {

        // With a single view type, every position takes the _row branch.
        int rowType = this.getItemViewType(position);

        if (rowType == _row) {
            try {

                final Type1Holder holder;

                // Only new views are inflated and get their child views cached in a Type1Holder;
                // recycled views reuse the holder from their tag.
                if (convertView == null) {

                    LayoutInflater vi = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = vi.inflate(R.layout.setting_list_view_item, parent, false);

                    holder = new Type1Holder();

                    holder.icon = convertView.findViewById(R.id.icon);
                    holder.item_name = convertView.findViewById(R.id.item_name);
                    holder.isEnabled = convertView.findViewById(R.id.isEnabled);

                    holder.list_row = convertView.findViewById(R.id.list_row);
                    holder.bottomLine = convertView.findViewById(R.id.bottomLine);

                    convertView.setTag(holder);

                } else {
                    holder = (Type1Holder) convertView.getTag();
                }


                // Set on every bind because a recycled view may have shown another position; taps
                // on rows 0, 2 and 3 are left to their checkboxes.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position != 0 && position != 2 && position != 3)    // IS BCZ ON CHECK ENABLE BOX CHECK LISTENER
                            SettingAdapter.this.click.ListItemOnClick(position);
                    }
                });


                final SettingModel settingModel = this.valuesList.get(position);

                // A width of 100 means the full screen width; the height is the model's percentage
                // of screen height, so 11 on a 1920-pixel screen gives 211 px.
                holder.list_row.setLayoutParams(AppLayoutParam(settingModel.rowHeight, 100, 0, 0, 0, 0, null));  //100 for ListView width, height from the model
                holder.bottomLine.setLayoutParams(AppLayoutParam(settingModel.dividerHeight, 100, 0, 0, 0, 0, "true"));
                holder.item_name.setTypeface(tf);

                // The divider shows only for a height of 5; the rows SettingActivity builds use 1,
                // so it stays hidden for them.
                if (settingModel.dividerHeight == 5)
                    holder.bottomLine.setVisibility(View.VISIBLE);
                else
                    holder.bottomLine.setVisibility(View.GONE);


                if (settingModel != null && holder != null) {

                    //IMAGE SET
                    if (holder.icon != null)
                        holder.icon.setBackgroundResource(settingModel.icon);

                    //TEXT SET
                    if (holder.item_name != null) {
                        holder.item_name.setText(settingModel.text);
                    }

                    if (settingModel.isCheckBoxVisible)
                        holder.isEnabled.setVisibility(View.VISIBLE);
                    else
                        holder.isEnabled.setVisibility(View.GONE);

                    if (holder.isEnabled != null) {
                        // A recycled view may come from another row: its old listener goes before
                        // the box takes this row's state, checked or not.
                        holder.isEnabled.setOnCheckedChangeListener(null);
                        holder.isEnabled.setChecked(settingModel.isEnable);  //USED WHEN RELOADS(SCROLL)
                    }

                    // Calling setChecked with the same value inside this listener does not fire it
                    // again, because CompoundButton only notifies on a change. The model keeps the
                    // state for the next bind.
                    holder.isEnabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            settingModel.isEnable = isChecked;
                            // Row 0 only passes the choice to the activity, which starts the lock
                            // setup or disable flow; its stored flag is settled later in the
                            // activity's onActivityResult.
                            if (position == 0) {
                                if (isChecked) {
                                    holder.isEnabled.setChecked(true);
                                    enableDisable.checkBoxOnClick(true);
                                } else {
                                    holder.isEnabled.setChecked(false);
                                    enableDisable.checkBoxOnClick(false);
                                }
                            } else if (position == 2) {
                                // Rows 2 and 3 save at once; TimeAndDateSetter reads "is_12" each
                                // time it formats the time.
                                holder.isEnabled.setChecked(isChecked);
                                if (isChecked) {
                                    sharedpreferences.edit().putBoolean("isSound", true).apply();
                                } else {
                                    sharedpreferences.edit().putBoolean("isSound", false).apply();
                                }
                            } else if (position == 3) {
                                holder.isEnabled.setChecked(isChecked);
                                if (isChecked) {
                                    sharedpreferences.edit().putBoolean("is_12", true).apply();
                                } else {
                                    sharedpreferences.edit().putBoolean("is_12", false).apply();
                                }
                            }
                        }
                    });
                }

                return convertView;
            } catch (Exception e) {
                Log.e(TAG, "getView: " + e);
                return null;
            }
        }
        return null;
    }


    /*
     * method to apply layout design on mobile screen
     */
    private RelativeLayout.LayoutParams AppLayoutParam(float height, float width, float marginLeft, float marginTop, float marginRight, float marginBottom, String scaleType) {

        // All four margins are scaled against screen height, left and right included.
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(this.getSize("w", width), this.getSize("h", height));
        relativeParams.setMargins(this.getSize("h", marginLeft), this.getSize("h", marginTop), this.getSize("h", marginRight), this.getSize("h", marginBottom));

        return relativeParams;


    }

    /*
     * method to apply layout design on mobile screen
     */
    public LinearLayout.LayoutParams
    AppLayoutParamSubItems(float height, float width, float marginLeft, float marginTop, float marginRight, float marginBottom, View title) {
        LinearLayout.LayoutParams relativeParams = new LinearLayout.LayoutParams(this.getSize("w", width), this.getSize("h", height));
        relativeParams.setMargins(this.getSize("h", marginLeft), this.getSize("h", marginTop), this.getSize("h", marginRight), this.getSize("h", marginBottom));
        return relativeParams;
    }

    /**
     * Converts a percentage to pixels: "w" uses screen width and any other type uses screen
     * height. The cast truncates, so 11% of 1920 gives 211, not 211.2.
     */
    private int getSize(String type, float size) {
        if (type.equals("w"))
            return (int) ((size / 100f) * Constant.screenWidth);
        else
            return (int) ((size / 100f) * Constant.screenHeight);
    }

    /*
     * returns type of row to inflate
     */
    @Override
    public int getItemViewType(int position) {
        return _row;
    }

    /*
     * returns number of types
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    /*
     * item type 1 view holder
     */
    static class Type1Holder {
        ImageView icon;
        TextView item_name;
        CheckBox isEnabled;

        RelativeLayout list_row;
        View bottomLine;
    }
}
