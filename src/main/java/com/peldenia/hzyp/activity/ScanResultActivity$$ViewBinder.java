/*
 * Binds the views of ScanResultActivity by resource id and wires its click handling. bind looks up
 * each required view in the source, casts it into the matching target field, and attaches a
 * debouncing listener to the four tappable views; unbind clears the same eleven fields.
 */
package com.peldenia.hzyp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.peldenia.hzyp.R;

public class ScanResultActivity$$ViewBinder<T extends ScanResultActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is missing from the source, so a layout lacking any of
   * these ids fails at bind time rather than at first use. The quoted description string only
   * feeds that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_shopname, "field 'tvShopname'");
    target.tvShopname = finder.castView(view, R.id.tv_shopname, "field 'tvShopname'");
    view = finder.findRequiredView(source, R.id.tv_discount, "field 'tvDiscount'");
    target.tvDiscount = finder.castView(view, R.id.tv_discount, "field 'tvDiscount'");
    view = finder.findRequiredView(source, R.id.et_money, "field 'etMoney'");
    target.etMoney = finder.castView(view, R.id.et_money, "field 'etMoney'");
    // This view is both stored in a field and routed to onViewClicked, which is why its
    // description names both.
    view = finder.findRequiredView(source, R.id.rl_alipay, "field 'rlAlipay' and method 'onViewClicked'");
    target.rlAlipay = finder.castView(view, R.id.rl_alipay, "field 'rlAlipay'");
    // DebouncingOnClickListener drops rapid repeat taps, and all four clickable views share
    // onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_wechat, "field 'rlWechat' and method 'onViewClicked'");
    target.rlWechat = finder.castView(view, R.id.rl_wechat, "field 'rlWechat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_remain, "field 'rlRemain' and method 'onViewClicked'");
    target.rlRemain = finder.castView(view, R.id.rl_remain, "field 'rlRemain'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.op_ok, "field 'opOk' and method 'onViewClicked'");
    target.opOk = finder.castView(view, R.id.op_ok, "field 'opOk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The three check icons get no listener; only their parent rows are clickable.
    view = finder.findRequiredView(source, R.id.iv_alipay, "field 'ivAlipay'");
    target.ivAlipay = finder.castView(view, R.id.iv_alipay, "field 'ivAlipay'");
    view = finder.findRequiredView(source, R.id.iv_wechat, "field 'ivWechat'");
    target.ivWechat = finder.castView(view, R.id.iv_wechat, "field 'ivWechat'");
    view = finder.findRequiredView(source, R.id.iv_remain, "field 'ivRemain'");
    target.ivRemain = finder.castView(view, R.id.iv_remain, "field 'ivRemain'");
    view = finder.findRequiredView(source, R.id.tv_leftMoney, "field 'tv_leftMoney'");
    target.tv_leftMoney = finder.castView(view, R.id.tv_leftMoney, "field 'tv_leftMoney'");
  }

  /**
   * Clears every field set in bind so the target no longer holds views after unbinding.
   */
  @Override public void unbind(T target) {
    target.tvShopname = null;
    target.tvDiscount = null;
    target.etMoney = null;
    target.rlAlipay = null;
    target.rlWechat = null;
    target.rlRemain = null;
    target.opOk = null;
    target.ivAlipay = null;
    target.ivWechat = null;
    target.ivRemain = null;
    target.tv_leftMoney = null;
  }
}
