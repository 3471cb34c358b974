/*
 * Connects the settings screen's views to their handlers. bind looks up each required view in
 * source and stores two of them in target fields. It also attaches a debouncing click listener to
 * each of the nine views, and each listener calls the matching target method. unbind clears only
 * the two stored fields and leaves the listeners on the views.
 */
package com.prinelio.chat.ui.setting;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinelio.chat.R;
import com.prinelio.chat.common.widget.customview.OptionItemView;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // view is reused for every lookup, and each listener is attached right after its
        // findRequiredView call, so it goes on that view.
        View view;
        // findRequiredView throws when the id is missing from source. The description string names
        // the field and method for that error message.
        view = finder.findRequiredView(source, R.id.aboutOptionItemView, "field 'aboutOptionItemView' and method 'about'");
        target.aboutOptionItemView = finder.castView(view, R.id.aboutOptionItemView, "field 'aboutOptionItemView'");
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // handled, so a fast double tap calls about only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.about();
            }
        });
        view = finder.findRequiredView(source, R.id.loginPassword, "field 'loginPassword' and method 'loginPassword'");
        target.loginPassword = finder.castView(view, R.id.loginPassword, "field 'loginPassword'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.loginPassword();
            }
        });
        // From here on the views only get click listeners and are never stored in fields, so
        // unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.exitOptionItemView, "method 'exit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.exit();
            }
        });
        view = finder.findRequiredView(source, R.id.newMsgNotifyOptionItemView, "method 'notifySetting'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.notifySetting();
            }
        });
        view = finder.findRequiredView(source, R.id.updateOptionItemView, "method 'update'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.update();
            }
        });
        view = finder.findRequiredView(source, R.id.setChatTextSize, "method 'setChatTextSize'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setChatTextSize();
            }
        });
        view = finder.findRequiredView(source, R.id.ticklingOptionItemView, "method 'tickling'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tickling();
            }
        });
        view = finder.findRequiredView(source, R.id.helperOptionItemView, "method 'helperCenter'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.helperCenter();
            }
        });
        view = finder.findRequiredView(source, R.id.clearLocalCache, "method 'clearLocalCache'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearLocalCache();
            }
        });
    }

    /**
     * Nulls exactly the two fields that bind set, so the target no longer holds those views. Click
     * listeners are not removed.
     */
    @Override
    public void unbind(T target) {
        target.aboutOptionItemView = null;
        target.loginPassword = null;
    }
}
