/*
 * Builds two AlertDialogs whose results go back as Handler messages rather than callbacks. The
 * address dialog shows three side-by-side NumberPickers over fixed nested tables: choosing a
 * province reloads the city and district pickers, and choosing a city reloads the district picker.
 * Its OK button sends the three names joined by spaces. The map dialog lists only the map apps
 * named by its type argument and sends the message code tied to the tapped entry.
 */
package com.peldenia.hzyp.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Toast;

import com.peldenia.hzyp.activity.ShopDetailActivity;

/**
 * Dialogs that report the user's choice to a Handler.
 */
public class DialogUtils {

    private static final String[] PROVINCES = {"浙江省", "江苏省", "广东省"};
    /**
     * CITIES[p] holds the cities of PROVINCES[p] in matching order, and every index path must stay
     * in step across the three tables.
     */
    private static final String[][] CITIES = {
            {"杭州市", "宁波市", "温州市"},
            {"南京市", "苏州市"},
            {"广州市", "深圳市"}};
    /**
     * DISTRICTS[p][c] lists the districts of CITIES[p][c], so adding a city needs a district array
     * at the same index.
     */
    private static final String[][][] DISTRICTS = {
            {{"西湖区", "上城区", "拱墅区", "滨江区"}, {"海曙区", "江北区", "鄞州区"}, {"鹿城区", "龙湾区"}},
            {{"玄武区", "秦淮区", "鼓楼区"}, {"姑苏区", "吴中区", "相城区"}},
            {{"天河区", "越秀区", "海珠区"}, {"福田区", "南山区", "罗湖区"}}};

    /**
     * Province / city / district picker. OK sends what = 2 with obj = "province city district".
     */
    public static void createChooseAddressDialog(Context context, final Handler handler) {
        final NumberPicker npProvince = new NumberPicker(context);
        final NumberPicker npCity = new NumberPicker(context);
        final NumberPicker npDistrict = new NumberPicker(context);
        LinearLayout layout = new LinearLayout(context);
        NumberPicker[] pickers = {npProvince, npCity, npDistrict};
        for (NumberPicker picker : pickers) {
            // Blocks focus on the picker's inner edit text, so the keyboard does not open and
            // values can only be scrolled.
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            layout.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        setValues(npProvince, PROVINCES);
        setValues(npCity, CITIES[0]);
        setValues(npDistrict, DISTRICTS[0][0]);
        npProvince.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // setValue does not fire OnValueChangeListener, so resetting the city picker never
                // reaches the city listener, and the district list for city 0 is reloaded here
                // instead. For example, moving to province 1 loads its two cities and
                // DISTRICTS[1][0].
                setValues(npCity, CITIES[newVal]);
                setValues(npDistrict, DISTRICTS[newVal][0]);
            }
        });
        npCity.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The province index is read from its picker, because this listener only receives
                // the city index.
                setValues(npDistrict, DISTRICTS[npProvince.getValue()][newVal]);
            }
        });
        new AlertDialog.Builder(context)
                .setTitle("选择地区")
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int p = npProvince.getValue();
                        int c = npCity.getValue();
                        // All three indexes are valid for the tables, because each picker's range
                        // was set from the array it indexes. For example, values 0, 1, 2 give "浙江省
                        // 宁波市 鄞州区".
                        String region = PROVINCES[p] + " " + CITIES[p][c] + " " + DISTRICTS[p][c][npDistrict.getValue()];
                        handler.obtainMessage(2, region).sendToTarget();
                    }
                })
                .show();
    }

    private static void setValues(NumberPicker picker, String[] values) {
        // The old texts must be dropped before the range shrinks below their length.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        // The selection moves to the first entry each time the list changes, so an earlier index
        // cannot point past a shorter list.
        picker.setValue(0);
    }

    /**
     * Map-app chooser for navigation. type: 0 no map app (only a toast), 1 Baidu, 2 Gaode, 3 both.
     * The choice is sent as ShopDetailActivity.WHAT_CHOOSE_BAIDU or WHAT_CHOOSE_GAODE.
     */
    public static void createChooseNaviDialog(Context context, final Handler handler, int type) {
        if (type == 0) {
            Toast.makeText(context, "未安装地图应用", Toast.LENGTH_SHORT).show();
            return;
        }
        // names and whats are parallel arrays: the tapped row index which picks the message code
        // at the same index. Any type other than 0, 1 or 2 shows both apps.
        final String[] names;
        final int[] whats;
        if (type == 1) {
            names = new String[]{"百度地图"};
            whats = new int[]{ShopDetailActivity.WHAT_CHOOSE_BAIDU};
        } else if (type == 2) {
            names = new String[]{"高德地图"};
            whats = new int[]{ShopDetailActivity.WHAT_CHOOSE_GAODE};
        } else {
            names = new String[]{"百度地图", "高德地图"};
            whats = new int[]{ShopDetailActivity.WHAT_CHOOSE_BAIDU, ShopDetailActivity.WHAT_CHOOSE_GAODE};
        }
        new AlertDialog.Builder(context)
                .setTitle("选择地图")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.sendEmptyMessage(whats[which]);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
