/*
 * Binds BankListActivity's list, back icon and add icon into its fields. Both icons send clicks,
 * debounced, to the single onViewClicked(View), which tells them apart by view id; unbind nulls
 * the three fields.
 */
package com.peldenia.hzyp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.peldenia.hzyp.R;

public class BankListActivity$$ViewBinder<T extends BankListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // The img_pic view lands in the field named doing; its click handler passes the clicked view
    // on, so the switch on its id picks the add-card branch.
    view = finder.findRequiredView(source, R.id.img_pic, "field 'doing' and method 'onViewClicked'");
    target.doing = finder.castView(view, R.id.img_pic, "field 'doing'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.back = null;
    target.doing = null;
  }
}
