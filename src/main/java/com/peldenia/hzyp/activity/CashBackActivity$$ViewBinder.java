/*
 * Binds CashBackActivity's total-amount text and list view into its fields; no click handlers are
 * wired, and unbind nulls both fields.
 */
package com.peldenia.hzyp.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.peldenia.hzyp.R;

public class CashBackActivity$$ViewBinder<T extends CashBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
    // Each lookup is required, so a layout without listView fails in bind, naming the given field
    // description.
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.tvMoney = null;
    target.listView = null;
  }
}
