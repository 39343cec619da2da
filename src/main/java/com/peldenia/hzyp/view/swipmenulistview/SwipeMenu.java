/*
 * Holds the ordered buttons for one row's menu. The creator fills it through addMenuItem, and the
 * list view reads the buttons back to build the row. The constructor ignores its Context.
 */
package com.peldenia.hzyp.view.swipmenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The items revealed when a row of a SwipeMenuListView is swiped left.
 */
public class SwipeMenu {

    private final List<SwipeMenuItem> menuItems = new ArrayList<>();

    public SwipeMenu(Context context) {
    }

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        // Returns the live list, not a copy.
        return menuItems;
    }
}
