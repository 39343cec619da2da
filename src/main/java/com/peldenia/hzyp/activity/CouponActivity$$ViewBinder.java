/*
 * Connects a CouponActivity's eight view fields to views found by resource id in the given source.
 * Clicks on the two tab rows are sent to the target's onViewClicked. bind must run before the
 * target reads any of these fields, and unbind clears the same fields again.
 */
package com.peldenia.hzyp.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.peldenia.hzyp.R;

public class CouponActivity$$ViewBinder<T extends CouponActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the source, and the quoted description names
    // the field in that failure message; castView then casts the view to the field's declared
    // type.
    view = finder.findRequiredView(source, R.id.tv_not_used, "field 'tvNotUsed'");
    target.tvNotUsed = finder.castView(view, R.id.tv_not_used, "field 'tvNotUsed'");
    view = finder.findRequiredView(source, R.id.view1, "field 'view1'");
    // view1 is a plain View, so it is stored directly with no cast.
    target.view1 = view;
    view = finder.findRequiredView(source, R.id.rl_not_used, "field 'rlNotUsed' and method 'onViewClicked'");
    target.rlNotUsed = finder.castView(view, R.id.rl_not_used, "field 'rlNotUsed'");
    // The row becomes both the field and a click source; the debouncing listener suppresses rapid
    // repeat clicks before they reach doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // Passes the clicked view on, because onViewClicked tells the two rows apart by its id.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_used, "field 'tvUsed'");
    target.tvUsed = finder.castView(view, R.id.tv_used, "field 'tvUsed'");
    view = finder.findRequiredView(source, R.id.view2, "field 'view2'");
    target.view2 = view;
    view = finder.findRequiredView(source, R.id.rl_used, "field 'rlUsed' and method 'onViewClicked'");
    target.rlUsed = finder.castView(view, R.id.rl_used, "field 'rlUsed'");
    // Same wiring as the not-used row, so both tab rows share one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.ll_top, "field 'llTop'");
    target.llTop = finder.castView(view, R.id.ll_top, "field 'llTop'");
  }

  /**
   * Nulls every field that bind set, so the target no longer holds references to these views.
   */
  @Override public void unbind(T target) {
    target.tvNotUsed = null;
    target.view1 = null;
    target.rlNotUsed = null;
    target.tvUsed = null;
    target.view2 = null;
    target.rlUsed = null;
    target.listView = null;
    target.llTop = null;
  }
}
