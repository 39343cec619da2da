/*
 * Connects an EditAddressActivity's five view fields to views found by id in the source. It routes
 * clicks on the region row to onViewClicked, and unbind clears the same five fields.
 */
package com.peldenia.hzyp.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.peldenia.hzyp.R;

public class EditAddressActivity$$ViewBinder<T extends EditAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    // The region row is both a field and a click source; its description names both so a missing
    // id reports both uses.
    view = finder.findRequiredView(source, R.id.rl_choose, "field 'rlChoose' and method 'onViewClicked'");
    target.rlChoose = finder.castView(view, R.id.rl_choose, "field 'rlChoose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // onViewClicked takes no arguments, so the clicked view is not passed on.
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.et_detail, "field 'etDetail'");
    target.etDetail = finder.castView(view, R.id.et_detail, "field 'etDetail'");
  }

  /**
   * Nulls every field that bind assigned, so the target no longer holds these views.
   */
  @Override public void unbind(T target) {
    target.etName = null;
    target.etPhone = null;
    target.tvAddress = null;
    target.rlChoose = null;
    target.etDetail = null;
  }
}
