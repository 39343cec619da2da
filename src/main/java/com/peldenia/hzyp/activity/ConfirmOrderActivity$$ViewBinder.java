/*
 * Connects the order-confirmation screen's views to the activity's fields and sends their clicks
 * to a single handler. bind looks up each required view by id in source, casts it to the field's
 * declared type and stores it on target. For the address, the three payment rows, the coupon row
 * and the pay button, it also attaches a debouncing click listener that calls
 * target.onViewClicked. That method tells the views apart by id. unbind clears every field that
 * bind set, so the fields are only valid between the two calls.
 */
package com.peldenia.hzyp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.peldenia.hzyp.R;
import com.peldenia.hzyp.view.MyListView;

/**
 * The type bound lets one binder serve ConfirmOrderActivity and any subclass, and it reaches the
 * package-private fields directly because it sits in the same package.
 */
public class ConfirmOrderActivity$$ViewBinder<T extends ConfirmOrderActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so each listener has to be attached before the
        // next findRequiredView overwrites it, which is why every setOnClickListener follows its
        // own lookup.
        View view;
        // findRequiredView fails when the layout has no view with this id, and it uses the
        // description string in the error to name the field.
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        // castView casts to the type of the field being assigned, so a layout view of a different
        // type fails here, with the description naming the field.
        target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
        target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
        view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
        target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
        // The description names both the field and the click method because both depend on this
        // view existing.
        view = finder.findRequiredView(source, R.id.rl_choose_address, "field 'rlChooseAddress' and method 'onViewClicked'");
        target.rlChooseAddress = finder.castView(view, R.id.rl_choose_address, "field 'rlChooseAddress'");
        // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so
        // a quick double tap produces one handler call rather than two.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        // Every listener forwards to the same method with the clicked view, and
                        // onViewClicked switches on that view's id to decide what to do.
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_alipay, "field 'ivAlipay'");
        target.ivAlipay = finder.castView(view, R.id.iv_alipay, "field 'ivAlipay'");
        view = finder.findRequiredView(source, R.id.rl_alipay, "field 'rlAlipay' and method 'onViewClicked'");
        target.rlAlipay = finder.castView(view, R.id.rl_alipay, "field 'rlAlipay'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_wechat, "field 'ivWechat'");
        target.ivWechat = finder.castView(view, R.id.iv_wechat, "field 'ivWechat'");
        view = finder.findRequiredView(source, R.id.rl_wechat, "field 'rlWechat' and method 'onViewClicked'");
        target.rlWechat = finder.castView(view, R.id.rl_wechat, "field 'rlWechat'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_remain, "field 'ivRemain'");
        target.ivRemain = finder.castView(view, R.id.iv_remain, "field 'ivRemain'");
        view = finder.findRequiredView(source, R.id.rl_remain, "field 'rlRemain' and method 'onViewClicked'");
        target.rlRemain = finder.castView(view, R.id.rl_remain, "field 'rlRemain'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_goods_name, "field 'tvGoodsName'");
        target.tvGoodsName = finder.castView(view, R.id.tv_goods_name, "field 'tvGoodsName'");
        view = finder.findRequiredView(source, R.id.tv_freight, "field 'tvFreight'");
        target.tvFreight = finder.castView(view, R.id.tv_freight, "field 'tvFreight'");
        view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
        target.listView = finder.castView(view, R.id.listView, "field 'listView'");
        view = finder.findRequiredView(source, R.id.tv_total_price, "field 'tvTotalPrice'");
        target.tvTotalPrice = finder.castView(view, R.id.tv_total_price, "field 'tvTotalPrice'");
        view = finder.findRequiredView(source, R.id.tv_all_count, "field 'tvAllCount'");
        target.tvAllCount = finder.castView(view, R.id.tv_all_count, "field 'tvAllCount'");
        view = finder.findRequiredView(source, R.id.rl_coupon, "field 'rlCoupon' and method 'onViewClicked'");
        target.rlCoupon = finder.castView(view, R.id.rl_coupon, "field 'rlCoupon'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        // The pay button's click is where the activity chooses and starts a payment, so the
        // debouncing matters most here.
        view = finder.findRequiredView(source, R.id.tv_pay, "field 'tvPay' and method 'onViewClicked'");
        target.tvPay = finder.castView(view, R.id.tv_pay, "field 'tvPay'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.ll_has, "field 'llHas'");
        target.llHas = finder.castView(view, R.id.ll_has, "field 'llHas'");
        view = finder.findRequiredView(source, R.id.tv_not_has, "field 'tvNotHas'");
        target.tvNotHas = finder.castView(view, R.id.tv_not_has, "field 'tvNotHas'");
        view = finder.findRequiredView(source, R.id.tv_real_price, "field 'tvRealPrice'");
        target.tvRealPrice = finder.castView(view, R.id.tv_real_price, "field 'tvRealPrice'");
        view = finder.findRequiredView(source, R.id.tv_coupon_price, "field 'tvCouponPrice'");
        target.tvCouponPrice = finder.castView(view, R.id.tv_coupon_price, "field 'tvCouponPrice'");
    }

    /**
     * unbind only nulls the fields and leaves the listeners on the views, so activity code that
     * reads these fields after this call gets null.
     */
    @Override
    public void unbind(T target) {
        target.tvName = null;
        target.tvPhone = null;
        target.tvAddress = null;
        target.rlChooseAddress = null;
        target.ivAlipay = null;
        target.rlAlipay = null;
        target.ivWechat = null;
        target.rlWechat = null;
        target.ivRemain = null;
        target.rlRemain = null;
        target.tvGoodsName = null;
        target.tvFreight = null;
        target.listView = null;
        target.tvTotalPrice = null;
        target.tvAllCount = null;
        target.rlCoupon = null;
        target.tvPay = null;
        target.llHas = null;
        target.tvNotHas = null;
        target.tvRealPrice = null;
        target.tvCouponPrice = null;
    }
}
