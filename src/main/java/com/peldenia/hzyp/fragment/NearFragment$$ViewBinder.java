/*
 * Connects NearFragment's views to its fields for ButterKnife. bind looks up each view in source
 * by id, casts it into the matching field, and routes taps on the search text to onViewClicked.
 * unbind clears the same four fields.
 */
package com.peldenia.hzyp.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.peldenia.hzyp.R;

public class NearFragment$$ViewBinder<T extends NearFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, and the quoted text names the
    // field in that error. Each lookup reuses the single view variable.
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tvLocation'");
    target.tvLocation = finder.castView(view, R.id.tv_location, "field 'tvLocation'");
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
    target.tvSearch = finder.castView(view, R.id.tv_search, "field 'tvSearch'");
    // The debouncing listener ignores rapid repeat taps, so one burst of taps starts the search
    // screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tab, "field 'tab'");
    target.tab = finder.castView(view, R.id.tab, "field 'tab'");
    view = finder.findRequiredView(source, R.id.my_vp, "field 'myVp'");
    target.myVp = finder.castView(view, R.id.my_vp, "field 'myVp'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields keeps the fragment from holding views after they are torn down.
    target.tvLocation = null;
    target.tvSearch = null;
    target.tab = null;
    target.myVp = null;
  }
}
