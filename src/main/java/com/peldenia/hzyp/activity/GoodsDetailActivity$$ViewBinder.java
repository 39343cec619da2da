/*
 * Finds each view the detail screen needs by resource id in the source and stores it, cast to the
 * field's type, on the target activity. Seven of those views also get a click listener that
 * forwards the clicked view to the target's single onViewClicked handler, which tells them apart
 * by id. unbind clears the same twenty fields to null, so the target stops holding the views.
 */
package com.peldenia.hzyp.activity;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.peldenia.hzyp.R;
import com.peldenia.hzyp.view.SlideDetailsLayout;
import com.peldenia.hzyp.view.SlideShowView;

public class GoodsDetailActivity$$ViewBinder<T extends GoodsDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * In this program bind runs from the activity's ButterKnife.bind(this), after setContentView, so
   * source is the activity whose inflated layout holds every id looked up here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, and the quoted
    // description names the field in that error; castView then checks the view against the field's
    // declared type.
    view = finder.findRequiredView(source, R.id.slideShowView, "field 'slideShowView'");
    target.slideShowView = finder.<SlideShowView>castView(view, R.id.slideShowView, "field 'slideShowView'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.<TextView>castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.<TextView>castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_freight, "field 'tvFreight'");
    target.tvFreight = finder.<TextView>castView(view, R.id.tv_freight, "field 'tvFreight'");
    view = finder.findRequiredView(source, R.id.tv_sales, "field 'tv_sales'");
    target.tv_sales = finder.<TextView>castView(view, R.id.tv_sales, "field 'tv_sales'");
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tvCity'");
    target.tvCity = finder.<TextView>castView(view, R.id.tv_city, "field 'tvCity'");
    // One lookup serves both the field and the click handler, which is why the description names
    // the field and the method.
    view = finder.findRequiredView(source, R.id.rl_choose_spec, "field 'rlChooseSpec' and method 'onViewClicked'");
    target.rlChooseSpec = finder.<RelativeLayout>castView(view, R.id.rl_choose_spec, "field 'rlChooseSpec'");
    // target is final so the anonymous listener can capture it. A DebouncingOnClickListener drops
    // a repeat click that arrives before the previous one has been handled, so a fast double tap
    // does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sv_goods_info, "field 'svGoodsInfo'");
    target.svGoodsInfo = finder.<ScrollView>castView(view, R.id.sv_goods_info, "field 'svGoodsInfo'");
    view = finder.findRequiredView(source, R.id.fl_content, "field 'flContent'");
    target.flContent = finder.<FrameLayout>castView(view, R.id.fl_content, "field 'flContent'");
    view = finder.findRequiredView(source, R.id.sv_switch, "field 'svSwitch'");
    target.svSwitch = finder.<SlideDetailsLayout>castView(view, R.id.sv_switch, "field 'svSwitch'");
    view = finder.findRequiredView(source, R.id.fab_up_slide, "field 'fabUpSlide' and method 'onViewClicked'");
    target.fabUpSlide = finder.<FloatingActionButton>castView(view, R.id.fab_up_slide, "field 'fabUpSlide'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_buy, "field 'tvBuy' and method 'onViewClicked'");
    target.tvBuy = finder.<TextView>castView(view, R.id.tv_buy, "field 'tvBuy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_add_cart, "field 'tvAddCart' and method 'onViewClicked'");
    target.tvAddCart = finder.<TextView>castView(view, R.id.tv_add_cart, "field 'tvAddCart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_collect, "field 'tvCollect' and method 'onViewClicked'");
    target.tvCollect = finder.<TextView>castView(view, R.id.tv_collect, "field 'tvCollect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cart, "field 'tvCart' and method 'onViewClicked'");
    target.tvCart = finder.<TextView>castView(view, R.id.tv_cart, "field 'tvCart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_pull_up, "field 'llPullUp' and method 'onViewClicked'");
    target.llPullUp = finder.<LinearLayout>castView(view, R.id.ll_pull_up, "field 'llPullUp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // viewBg and viewAnchor are declared as plain View in the activity, so they are stored without
    // a castView step.
    view = finder.findRequiredView(source, R.id.view_bg, "field 'viewBg'");
    target.viewBg = view;
    view = finder.findRequiredView(source, R.id.tv_color_norm, "field 'tvColorNorm'");
    target.tvColorNorm = finder.<TextView>castView(view, R.id.tv_color_norm, "field 'tvColorNorm'");
    view = finder.findRequiredView(source, R.id.view_anchor, "field 'viewAnchor'");
    target.viewAnchor = view;
    view = finder.findRequiredView(source, R.id.ll_root, "field 'llRoot'");
    target.llRoot = finder.<RelativeLayout>castView(view, R.id.ll_root, "field 'llRoot'");
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on the views. Any activity
   * code that touches these fields after unbind sees null.
   */
  @Override public void unbind(T target) {
    target.slideShowView = null;
    target.tvTitle = null;
    target.tvPrice = null;
    target.tvFreight = null;
    target.tv_sales = null;
    target.tvCity = null;
    target.rlChooseSpec = null;
    target.svGoodsInfo = null;
    target.flContent = null;
    target.svSwitch = null;
    target.fabUpSlide = null;
    target.tvBuy = null;
    target.tvAddCart = null;
    target.tvCollect = null;
    target.tvCart = null;
    target.llPullUp = null;
    target.viewBg = null;
    target.tvColorNorm = null;
    target.viewAnchor = null;
    target.llRoot = null;
  }
}
