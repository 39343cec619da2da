/*
 * Binds the lv field to the R.id.lv view found in the given source, cast to the field's swipe-menu
 * list type, and sets the field back to null on unbind.
 */
package com.peldenia.hzyp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.peldenia.hzyp.R;
import com.peldenia.hzyp.view.swipmenulistview.SwipeMenuListView;

public class SysMsgActivity$$ViewBinder<T extends SysMsgActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
  }

  @Override
  public void unbind(T target) {
    target.lv = null;
  }
}
