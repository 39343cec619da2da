/*
 * Binds the order screen's tab strip and pager to their fields. bind looks up each view by id in
 * the given source and fails if either one is absent. unbind clears both references.
 */
package com.peldenia.hzyp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.peldenia.hzyp.R;

public class MyOrderActivity$$ViewBinder<T extends com.peldenia.hzyp.activity.MyOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab, "field 'tab'");
    target.tab = finder.castView(view, R.id.tab, "field 'tab'");
    view = finder.findRequiredView(source, R.id.my_vp, "field 'myVp'");
    target.myVp = finder.castView(view, R.id.my_vp, "field 'myVp'");
  }

  @Override public void unbind(T target) {
    target.tab = null;
    target.myVp = null;
  }
}
