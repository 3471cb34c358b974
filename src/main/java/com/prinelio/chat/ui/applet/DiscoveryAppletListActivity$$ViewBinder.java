/*
 * Connects DiscoveryAppletListActivity to its layout: bind finds the recycler and swipe-refresh
 * views by id, casts them into the activity's fields, and sends debounced clicks on the
 * official-app row to toOfficialApp. unbind nulls the two fields after teardown.
 */
package com.prinelio.chat.ui.applet;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinelio.chat.R;

public class DiscoveryAppletListActivity$$ViewBinder<T extends DiscoveryAppletListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = finder.castView(view, R.id.swipe_container, "field 'swipeRefreshLayout'");
        // The official-app row is looked up only to attach the click listener, so no field keeps
        // it and unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.llOfficialApp, "method 'toOfficialApp'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toOfficialApp(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // The click listener stays on the row view; only the field references are dropped here.
        target.recyclerView = null;
        target.swipeRefreshLayout = null;
    }
}
