/*
 * Binds the balance screen's amount text and two action views by id, failing if any is absent.
 * Clicks on both action views go to the same onViewClicked, which tells them apart by id. unbind
 * clears the three fields but leaves the click listeners on the views.
 */
package com.peldenia.hzyp.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.peldenia.hzyp.R;

public class MyRemainActivity$$ViewBinder<T extends com.peldenia.hzyp.activity.MyRemainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
    view = finder.findRequiredView(source, R.id.tv_recharge, "field 'tvRecharge' and method 'onViewClicked'");
    target.tvRecharge = finder.castView(view, R.id.tv_recharge, "field 'tvRecharge'");
    // ButterKnife's debouncing listener ignores further clicks until its posted reset runs, so a
    // fast double tap fires once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_enchashment, "field 'tvEnchashment' and method 'onViewClicked'");
    target.tvEnchashment = finder.castView(view, R.id.tv_enchashment, "field 'tvEnchashment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvMoney = null;
    target.tvRecharge = null;
    target.tvEnchashment = null;
  }
}
