/*
 * Connects MineFragment's view fields to the views inside an inflated layout and sends their
 * clicks to one shared handler. bind looks up each id under source through the Finder, casts the
 * view to the field's declared type and stores it on the target. For clickable views it also
 * attaches a DebouncingOnClickListener that forwards the view to target.onViewClicked, which tells
 * the views apart by id. unbind sets every bound field back to null, so fields are usable only
 * between a bind and the matching unbind.
 */
package com.peldenia.hzyp.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.peldenia.hzyp.R;

/**
 * Typed on T extends MineFragment so the same binder serves subclasses of the fragment; it writes
 * package-private fields directly, which only works from inside the fragment's package.
 */
public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the inflated root view handed to ButterKnife.bind; findRequiredView throws when an
   * id is missing, and the description text names the field and method in that error, so a layout
   * without one of these ids stops binding part-way with the earlier fields already set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each listener is attached to the view just found,
    // before the variable is overwritten by the next lookup.
    View view;
    view = finder.findRequiredView(source, R.id.iv_kefu, "field 'ivKefu' and method 'onViewClicked'");
    target.ivKefu = finder.castView(view, R.id.iv_kefu, "field 'ivKefu'");
    // The debouncing listener ignores further clicks until the previous click has been handled,
    // across all such listeners, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        // The clicked view is passed through unchanged, because onViewClicked picks its action
        // from view.getId().
        target.onViewClicked(p0);
      }
    });
    // rl_top is only stored, not made clickable; the fragment changes its background colour as the
    // page scrolls.
    view = finder.findRequiredView(source, R.id.rl_top, "field 'rlTop'");
    target.rlTop = finder.castView(view, R.id.rl_top, "field 'rlTop'");
    // viewBottom is declared as a plain View, so the found view is assigned without castView.
    view = finder.findRequiredView(source, R.id.view_bottom, "field 'viewBottom'");
    target.viewBottom = view;
    view = finder.findRequiredView(source, R.id.ll_not_logged_in, "field 'llNotLoggedIn'");
    target.llNotLoggedIn = finder.castView(view, R.id.ll_not_logged_in, "field 'llNotLoggedIn'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
    // castView throws if the layout's view is not of the field's declared type, here
    // RelativeLayout despite the ll prefix on the id.
    view = finder.findRequiredView(source, R.id.ll_logged_in, "field 'llLoggedIn' and method 'onViewClicked'");
    target.llLoggedIn = finder.castView(view, R.id.ll_logged_in, "field 'llLoggedIn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onViewClicked(p0);
      }
    });
    // iv_right is kept as a field only; its clicks are not routed anywhere.
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.ivRight = finder.castView(view, R.id.iv_right, "field 'ivRight'");
    view = finder.findRequiredView(source, R.id.tv_unpay, "field 'tvUnpay' and method 'onViewClicked'");
    target.tvUnpay = finder.castView(view, R.id.tv_unpay, "field 'tvUnpay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_wait_delivery, "field 'tvWaitDelivery' and method 'onViewClicked'");
    target.tvWaitDelivery = finder.castView(view, R.id.tv_wait_delivery, "field 'tvWaitDelivery'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_wait_finish, "field 'tvWaitFinish' and method 'onViewClicked'");
    target.tvWaitFinish = finder.castView(view, R.id.tv_wait_finish, "field 'tvWaitFinish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_remain, "field 'llRemain' and method 'onViewClicked'");
    target.llRemain = finder.castView(view, R.id.ll_remain, "field 'llRemain'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_cashback, "field 'llCashback' and method 'onViewClicked'");
    target.llCashback = finder.castView(view, R.id.ll_cashback, "field 'llCashback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_coupon, "field 'llCoupon' and method 'onViewClicked'");
    target.llCoupon = finder.castView(view, R.id.ll_coupon, "field 'llCoupon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_join, "field 'llJoin' and method 'onViewClicked'");
    target.llJoin = finder.castView(view, R.id.ll_join, "field 'llJoin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_address, "field 'llAddress' and method 'onViewClicked'");
    target.llAddress = finder.castView(view, R.id.ll_address, "field 'llAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_setting, "field 'llSetting' and method 'onViewClicked'");
    target.llSetting = finder.castView(view, R.id.ll_setting, "field 'llSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_collect, "field 'llCollect' and method 'onViewClicked'");
    target.llCollect = finder.castView(view, R.id.ll_collect, "field 'llCollect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_question, "field 'llQuestion' and method 'onViewClicked'");
    target.llQuestion = finder.castView(view, R.id.ll_question, "field 'llQuestion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_feedback, "field 'llFeedback' and method 'onViewClicked'");
    target.llFeedback = finder.castView(view, R.id.ll_feedback, "field 'llFeedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onViewClicked(p0);
      }
    });
    // top is sized at runtime by the fragment from the screen width, so it has to be bound before
    // that code runs.
    view = finder.findRequiredView(source, R.id.top, "field 'top'");
    target.top = finder.castView(view, R.id.top, "field 'top'");
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = finder.castView(view, R.id.tv_login, "field 'tvLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onViewClicked'");
    target.tvRegister = finder.castView(view, R.id.tv_register, "field 'tvRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvUsername gets no listener; the fragment fills it from the profile reply.
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tvUsername'");
    target.tvUsername = finder.castView(view, R.id.tv_username, "field 'tvUsername'");
    view = finder.findRequiredView(source, R.id.rl_my_order, "field 'rlMyOrder' and method 'onViewClicked'");
    target.rlMyOrder = finder.castView(view, R.id.rl_my_order, "field 'rlMyOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onViewClicked(p0);
      }
    });
    // my_sv must be cast to the custom scroll view so the fragment can attach its scroll-change
    // listener.
    view = finder.findRequiredView(source, R.id.my_sv, "field 'mySv'");
    target.mySv = finder.castView(view, R.id.my_sv, "field 'mySv'");
  }

  /**
   * After unbind every field reads null, which is why the fragment's network reply checks ivHead
   * and tvUsername before using them; listeners already set on the views are left in place.
   */
  @Override public void unbind(T target) {
    target.ivKefu = null;
    target.rlTop = null;
    target.viewBottom = null;
    target.llNotLoggedIn = null;
    target.ivHead = null;
    target.llLoggedIn = null;
    target.ivRight = null;
    target.tvUnpay = null;
    target.tvWaitDelivery = null;
    target.tvWaitFinish = null;
    target.llRemain = null;
    target.llCashback = null;
    target.llCoupon = null;
    target.llJoin = null;
    target.llAddress = null;
    target.llSetting = null;
    target.llCollect = null;
    target.llQuestion = null;
    target.llFeedback = null;
    target.top = null;
    target.tvLogin = null;
    target.tvRegister = null;
    target.tvUsername = null;
    target.rlMyOrder = null;
    target.mySv = null;
  }
}
