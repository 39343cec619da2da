/*
 * Binds the single grid view of GoodsListActivity and clears it on unbind; if the gridView id is
 * missing from the layout, the required lookup fails.
 */
package com.peldenia.hzyp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.peldenia.hzyp.R;

public class GoodsListActivity$$ViewBinder<T extends GoodsListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
  }

  @Override
  public void unbind(T target) {
    target.gridView = null;
  }
}
