/*
 * Connects GroupAppletListActivity to its layout: bind casts the recycler and failure text into
 * fields and keeps the loading view as a plain View. A debounced click on the failure text calls
 * loadApplet(View) to retry. unbind nulls all three fields.
 */
package com.prinelio.chat.ui.applet;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinelio.chat.R;

public class GroupAppletListActivity$$ViewBinder<T extends GroupAppletListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rvGroupAppletList, "field 'rvGroupAppletList'");
        target.rvGroupAppletList = finder.castView(view, R.id.rvGroupAppletList, "field 'rvGroupAppletList'");

        view = finder.findRequiredView(source, R.id.pbAppletLoading, "field 'pbAppletLoading'");
        // No cast is needed because the field is declared as View, so any view type works here.
        target.pbAppletLoading = view;

        // One lookup serves both the field and the retry listener, so the failure description
        // names both.
        view = finder.findRequiredView(source, R.id.tvAppletLoadFail, "field 'tvAppletLoadFail' and method 'loadApplet'");
        target.tvAppletLoadFail = finder.castView(view, R.id.tvAppletLoadFail, "field 'tvAppletLoadFail'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.loadApplet(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.rvGroupAppletList = null;
        target.pbAppletLoading = null;
        target.tvAppletLoadFail = null;
    }
}
