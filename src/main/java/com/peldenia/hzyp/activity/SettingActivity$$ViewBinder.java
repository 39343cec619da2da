/*
 * Binds the settings screen's views to the target activity's fields and sends taps on six of them
 * to a single handler. bind looks up each view by id through the finder, casts it into the
 * matching field and, for tappable views, attaches a debouncing click listener. A view that cannot
 * be found makes the bind fail rather than leaving the field null. unbind clears the same seven
 * fields that bind sets.
 */
package com.peldenia.hzyp.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.peldenia.hzyp.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local variable is reused for every lookup, so each listener has to be attached right
        // after its own lookup, before the variable is reassigned.
        View view;
        view = finder.findRequiredView(source, R.id.rl_change_pwd, "field 'rlChangePwd' and method 'onViewClicked'");
        target.rlChangePwd = finder.castView(view, R.id.rl_change_pwd, "field 'rlChangePwd'");
        // DebouncingOnClickListener filters rapid repeated taps, so a quick double tap on a row is
        // delivered once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All six listeners call the same onViewClicked, which tells the rows apart by
                // view id.
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_change_phone, "field 'rlChangePhone' and method 'onViewClicked'");
        target.rlChangePhone = finder.castView(view, R.id.rl_change_phone, "field 'rlChangePhone'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_about, "field 'rlAbout' and method 'onViewClicked'");
        target.rlAbout = finder.castView(view, R.id.rl_about, "field 'rlAbout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_log_out, "field 'tvLogOut' and method 'onViewClicked'");
        target.tvLogOut = finder.castView(view, R.id.tv_log_out, "field 'tvLogOut'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The version label only displays text, so it gets a field but no click listener.
        view = finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'");
        target.tvVersion = finder.castView(view, R.id.tv_version, "field 'tvVersion'");
        view = finder.findRequiredView(source, R.id.rl_check, "field 'rlCheck' and method 'onViewClicked'");
        target.rlCheck = finder.castView(view, R.id.rl_check, "field 'rlCheck'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_unblind, "field 'rl_unblind' and method 'onViewClicked'");
        target.rl_unblind = finder.castView(view, R.id.rl_unblind, "field 'rl_unblind'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // The same seven fields that bind sets are cleared here, so the activity stops holding the
        // views.
        target.rlChangePwd = null;
        target.rlChangePhone = null;
        target.rlAbout = null;
        target.tvLogOut = null;
        target.tvVersion = null;
        target.rlCheck = null;
        target.rl_unblind = null;
    }
}
