/*
 * Binds the feedback screen's required text field into target.etTickling, throwing if source lacks
 * it, and clears that reference on unbind.
 */
package com.prinelio.chat.ui.setting;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.prinelio.chat.R;

public class TicklingActivity$$ViewBinder<T extends TicklingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.etTickling = finder.castView((View) finder.findRequiredView(source, R.id.etTickling, "field 'etTickling'"), R.id.etTickling, "field 'etTickling'");
    }

    @Override
    public void unbind(T target) {
        target.etTickling = null;
    }
}
