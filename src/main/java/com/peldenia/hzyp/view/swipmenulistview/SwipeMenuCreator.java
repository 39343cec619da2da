/*
 * Callback that the list view runs for each newly built row, to add buttons to that row's empty
 * SwipeMenu.
 */
package com.peldenia.hzyp.view.swipmenulistview;

/**
 * Fills the menu shown behind each row of a SwipeMenuListView.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
