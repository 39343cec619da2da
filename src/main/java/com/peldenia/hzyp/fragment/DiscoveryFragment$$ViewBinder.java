/*
 * Binds and releases DiscoveryFragment's five annotated views. bind looks up each id in the source
 * with findRequiredView, casts the result to the field's type and stores it, and unbind sets the
 * same five fields back to null.
 */
package com.peldenia.hzyp.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.peldenia.hzyp.R;

public class DiscoveryFragment$$ViewBinder<T extends com.peldenia.hzyp.fragment.DiscoveryFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when an id is missing from the layout, so after bind returns every
    // one of the five fields is non-null.
    view = finder.findRequiredView(source, R.id.iv_message, "field 'ivMessage'");
    target.ivMessage = finder.castView(view, R.id.iv_message, "field 'ivMessage'");
    view = finder.findRequiredView(source, R.id.iv_cart, "field 'ivCart'");
    target.ivCart = finder.castView(view, R.id.iv_cart, "field 'ivCart'");
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tvSearch'");
    target.tvSearch = finder.castView(view, R.id.tv_search, "field 'tvSearch'");
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.springView, "field 'springView'");
    target.springView = finder.castView(view, R.id.springView, "field 'springView'");
  }

  @Override
  public void unbind(T target) {
    // DiscoveryFragment's late network callbacks test springView for null, so clearing it here is
    // what makes them return early.
    target.ivMessage = null;
    target.ivCart = null;
    target.tvSearch = null;
    target.gridView = null;
    target.springView = null;
  }
}
