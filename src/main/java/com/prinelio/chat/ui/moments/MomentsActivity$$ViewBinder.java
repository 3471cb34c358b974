/*
 * ButterKnife binder that finds MomentsActivity's three annotated views by id, assigns them to its
 * fields, and sets those fields back to null on unbind.
 */
package com.prinelio.chat.ui.moments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prinelio.chat.R;
import com.prinelio.chat.ui.moments.widgets.imagewatcher.ImageWatcher;

public class MomentsActivity$$ViewBinder<T extends MomentsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails when the id is absent from the layout, and the description string
        // names the field in that error. castView then checks the view's type.
        target.smartRefreshLayout = (SmartRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.swpie_refresh_layout, "field 'smartRefreshLayout'"), R.id.swpie_refresh_layout, "field 'smartRefreshLayout'");
        target.recyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'"), R.id.recycler_view, "field 'recyclerView'");
        target.mImageWatcher = (ImageWatcher) finder.castView((View) finder.findRequiredView(source, R.id.image_watcher, "field 'mImageWatcher'"), R.id.image_watcher, "field 'mImageWatcher'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the references in unbind lets the views be released after unbind.
        target.smartRefreshLayout = null;
        target.recyclerView = null;
        target.mImageWatcher = null;
    }
}
