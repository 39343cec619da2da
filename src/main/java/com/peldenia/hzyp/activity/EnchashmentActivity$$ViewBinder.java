/*
 * Binds the withdrawal screen's views into EnchashmentActivity's fields and routes clicks on the
 * bank row, the clear icon and the next button to its one onViewClicked(View) handler, which
 * switches on the view id. bind must run before the target touches any of these fields, and unbind
 * sets them all back to null.
 */
package com.peldenia.hzyp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.peldenia.hzyp.R;

public class EnchashmentActivity$$ViewBinder<T extends com.peldenia.hzyp.activity.EnchashmentActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up by id in source through ButterKnife's Finder and then cast to the
   * field's declared type. The lookup fails with the quoted field description if the id is absent.
   * target is final so the click listeners below can call it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_bank_name, "field 'tvBankName'");
    target.tvBankName = finder.castView(view, R.id.tv_bank_name, "field 'tvBankName'");
    view = finder.findRequiredView(source, R.id.tv_bank_num, "field 'tvBankNum'");
    target.tvBankNum = finder.castView(view, R.id.tv_bank_num, "field 'tvBankNum'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.rl_bank, "field 'rlBank' and method 'onViewClicked'");
    target.rlBank = finder.castView(view, R.id.rl_bank, "field 'rlBank'");
    // The debouncing listener ignores a click that follows too closely on the previous one, which
    // cuts down duplicate withdrawal requests from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onViewClicked'");
    target.ivClear = finder.castView(view, R.id.iv_clear, "field 'ivClear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_money, "field 'etMoney'");
    target.etMoney = finder.castView(view, R.id.et_money, "field 'etMoney'");
    view = finder.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = finder.castView(view, R.id.tv_next, "field 'tvNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_card, "field 'llCard'");
    target.llCard = finder.castView(view, R.id.ll_card, "field 'llCard'");
  }

  /**
   * Only the bound fields are cleared; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.tvBankName = null;
    target.tvBankNum = null;
    target.tvName = null;
    target.rlBank = null;
    target.ivClear = null;
    target.etMoney = null;
    target.tvNext = null;
    target.llCard = null;
  }
}
