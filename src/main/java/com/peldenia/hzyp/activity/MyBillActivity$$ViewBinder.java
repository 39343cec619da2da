/*
 * Binds and releases the bill screen's list: bind finds the view with id listView in the source,
 * casts it and stores it in the target's field, and unbind clears that field.
 */
package com.peldenia.hzyp.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.peldenia.hzyp.R;

public class MyBillActivity$$ViewBinder<T extends MyBillActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
  }

  /**
   * Only the field is cleared; the view itself is left as it is.
   */
  @Override public void unbind(T target) {
    target.listView = null;
  }
}
