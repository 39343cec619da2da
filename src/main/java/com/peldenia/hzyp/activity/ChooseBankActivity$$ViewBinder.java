/*
 * Finds the required list view by id and puts it in the activity's listView field. Unbind clears
 * the field again.
 */
package com.peldenia.hzyp.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.peldenia.hzyp.R;

public class ChooseBankActivity$$ViewBinder<T extends ChooseBankActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
