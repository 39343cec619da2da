/*
 * Attaches the shop detail screen's views to the matching fields of a ShopDetailActivity and sends
 * their clicks to its onViewClicked method. bind looks up each view by id in the source, casts it
 * to the field's type and stores it; four of the views also get a click listener, and the pay
 * button gets only a listener with no field. unbind sets every stored field back to null, so it
 * only makes sense after bind, and the activity should not use these fields afterwards.
 */
package com.peldenia.hzyp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.peldenia.hzyp.R;
import com.peldenia.hzyp.view.MyListView;
import com.peldenia.hzyp.view.SlideShowView;

public class ShopDetailActivity$$ViewBinder<T extends com.peldenia.hzyp.activity.ShopDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.slideShowView, "field 'slideShowView'");
    target.slideShowView = finder.castView(view, R.id.slideShowView, "field 'slideShowView'");
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // Each listener extends DebouncingOnClickListener, which filters out rapid repeat clicks. All
    // of them call the same onViewClicked, which tells the views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.img_pic, "field 'imgPic' and method 'onViewClicked'");
    target.imgPic = finder.castView(view, R.id.img_pic, "field 'imgPic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_tel, "field 'ivTel' and method 'onViewClicked'");
    target.ivTel = finder.castView(view, R.id.iv_tel, "field 'ivTel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_navi, "field 'ivNavi' and method 'onViewClicked'");
    target.ivNavi = finder.castView(view, R.id.iv_navi, "field 'ivNavi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tv_shop_name, "field 'tvShopName'");
    target.tvShopName = finder.castView(view, R.id.tv_shop_name, "field 'tvShopName'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tv_loc, "field 'tvLoc'");
    target.tvLoc = finder.castView(view, R.id.tv_loc, "field 'tvLoc'");
    view = finder.findRequiredView(source, R.id.tv_limit, "field 'tvLimit'");
    target.tvLimit = finder.castView(view, R.id.tv_limit, "field 'tvLimit'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tv_people, "field 'tvPeople'");
    target.tvPeople = finder.castView(view, R.id.tv_people, "field 'tvPeople'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.ll_root, "field 'llRoot'");
    target.llRoot = finder.castView(view, R.id.ll_root, "field 'llRoot'");
    // The pay button is looked up only to receive a click listener; it has no field, which is why
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_payfor, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.slideShowView = null;
    target.back = null;
    target.imgPic = null;
    target.ivTel = null;
    target.ivNavi = null;
    target.tvContent = null;
    target.tvShopName = null;
    target.tvAddress = null;
    target.tvLoc = null;
    target.tvLimit = null;
    target.tvDate = null;
    target.tvPeople = null;
    target.listView = null;
    target.llRoot = null;
  }
}
