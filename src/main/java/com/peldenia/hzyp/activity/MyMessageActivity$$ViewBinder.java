/*
 * Wires the message screen's views to fields. bind looks up nine views by id: three count labels,
 * three message labels and three rows. It casts each one into the target and gives each row a
 * debouncing click listener that forwards to onViewClicked. unbind sets all nine fields back to
 * null. Each lookup reuses the single view variable, so a row's listener has to be set before the
 * next id overwrites that variable.
 */
package com.peldenia.hzyp.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.peldenia.hzyp.R;

public class MyMessageActivity$$ViewBinder<T extends MyMessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_count1, "field 'tvCount1'");
    target.tvCount1 = finder.castView(view, R.id.tv_count1, "field 'tvCount1'");
    view = finder.findRequiredView(source, R.id.tv_sys_msg, "field 'tvSysMsg'");
    target.tvSysMsg = finder.castView(view, R.id.tv_sys_msg, "field 'tvSysMsg'");
    // The description string names both the field and the method, so a failed lookup reports both
    // uses of this id.
    view = finder.findRequiredView(source, R.id.rl_sys_msg, "field 'rlSysMsg' and method 'onViewClicked'");
    target.rlSysMsg = finder.castView(view, R.id.rl_sys_msg, "field 'rlSysMsg'");
    // DebouncingOnClickListener filters out rapid repeat clicks, so a quick double tap on a row
    // starts at most one screen.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          // The clicked row is passed through so that onViewClicked can pick the screen by the
          // row's id.
          target.onViewClicked(p0);
        }
      });
    // The same label, label and row sequence repeats for the second group, and then for the third.
    view = finder.findRequiredView(source, R.id.tv_count2, "field 'tvCount2'");
    target.tvCount2 = finder.castView(view, R.id.tv_count2, "field 'tvCount2'");
    view = finder.findRequiredView(source, R.id.tv_cuxiao_msg, "field 'tvCuxiaoMsg'");
    target.tvCuxiaoMsg = finder.castView(view, R.id.tv_cuxiao_msg, "field 'tvCuxiaoMsg'");
    view = finder.findRequiredView(source, R.id.rl_cuxiao_msg, "field 'rlCuxiaoMsg' and method 'onViewClicked'");
    target.rlCuxiaoMsg = finder.castView(view, R.id.rl_cuxiao_msg, "field 'rlCuxiaoMsg'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_count3, "field 'tvCount3'");
    target.tvCount3 = finder.castView(view, R.id.tv_count3, "field 'tvCount3'");
    view = finder.findRequiredView(source, R.id.tv_cashback_msg, "field 'tvCashbackMsg'");
    target.tvCashbackMsg = finder.castView(view, R.id.tv_cashback_msg, "field 'tvCashbackMsg'");
    view = finder.findRequiredView(source, R.id.rl_cashback_msg, "field 'rlCashbackMsg' and method 'onViewClicked'");
    target.rlCashbackMsg = finder.castView(view, R.id.rl_cashback_msg, "field 'rlCashbackMsg'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay attached to the
   * views.
   */
  @Override public void unbind(T target) {
    target.tvCount1 = null;
    target.tvSysMsg = null;
    target.rlSysMsg = null;
    target.tvCount2 = null;
    target.tvCuxiaoMsg = null;
    target.rlCuxiaoMsg = null;
    target.tvCount3 = null;
    target.tvCashbackMsg = null;
    target.rlCashbackMsg = null;
  }
}
