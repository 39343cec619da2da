/*
 * Binds five views from AddBankCardActivity's layout into its fields by resource id and sends
 * clicks on the bank-chooser row to onViewClicked. unbind sets every bound field back to null so
 * the activity no longer holds the views.
 */
package com.peldenia.hzyp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.peldenia.hzyp.R;

public class AddBankCardActivity$$ViewBinder<T extends AddBankCardActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the given description, when the id is absent from source, so
    // every bound field is non-null once bind returns.
    view = finder.findRequiredView(source, R.id.tv_bank_name, "field 'tvBankName'");
    target.tvBankName = finder.castView(view, R.id.tv_bank_name, "field 'tvBankName'");
    view = finder.findRequiredView(source, R.id.et_bank_num, "field 'etBankNum'");
    target.etBankNum = finder.castView(view, R.id.et_bank_num, "field 'etBankNum'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.rl_choose_bank, "field 'rlChooseBank' and method 'onViewClicked'");
    target.rlChooseBank = finder.castView(view, R.id.rl_choose_bank, "field 'rlChooseBank'");
    // DebouncingOnClickListener ignores further clicks until the main thread has reset it after
    // the first click, so a rapid double tap opens the bank chooser only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvBankName = null;
    target.etBankNum = null;
    target.etName = null;
    target.etPhone = null;
    target.rlChooseBank = null;
  }
}
