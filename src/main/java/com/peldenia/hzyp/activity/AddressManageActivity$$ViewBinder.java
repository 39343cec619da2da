/*
 * Binds the address list and the add button of AddressManageActivity into its fields and sends
 * add-button clicks, debounced, to onViewClicked; unbind nulls both fields.
 */
package com.peldenia.hzyp.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.peldenia.hzyp.R;

public class AddressManageActivity$$ViewBinder<T extends AddressManageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    // The description names both the field and the click method, so a missing tv_add view is
    // reported against both.
    view = finder.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onViewClicked'");
    target.tvAdd = finder.castView(view, R.id.tv_add, "field 'tvAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.tvAdd = null;
  }
}
