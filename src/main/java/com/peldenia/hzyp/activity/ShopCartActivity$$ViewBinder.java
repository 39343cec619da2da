/*
 * Looks up the five views ShopCartActivity uses inside the given source and casts them into its
 * fields. It also wires the tv_go click to onViewClicked, and unbind clears the same fields.
 * findRequiredView fails when an id is absent, so the layout must contain all five.
 */
package com.peldenia.hzyp.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.peldenia.hzyp.R;

public class ShopCartActivity$$ViewBinder<T extends ShopCartActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivSelectAll, "field 'ivSelectAll'");
    target.ivSelectAll = finder.castView(view, R.id.ivSelectAll, "field 'ivSelectAll'");
    view = finder.findRequiredView(source, R.id.tv_total_price, "field 'tvTotalPrice'");
    target.tvTotalPrice = finder.castView(view, R.id.tv_total_price, "field 'tvTotalPrice'");
    view = finder.findRequiredView(source, R.id.tv_freight, "field 'tvFreight'");
    target.tvFreight = finder.castView(view, R.id.tv_freight, "field 'tvFreight'");
    view = finder.findRequiredView(source, R.id.tv_go, "field 'tvGo' and method 'onViewClicked'");
    target.tvGo = finder.castView(view, R.id.tv_go, "field 'tvGo'");
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not run
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
  }

  /**
   * Nulls every bound field so the activity stops holding the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.ivSelectAll = null;
    target.tvTotalPrice = null;
    target.tvFreight = null;
    target.tvGo = null;
    target.lv = null;
  }
}
