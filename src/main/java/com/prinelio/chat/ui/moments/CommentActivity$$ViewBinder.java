/*
 * Binds the five views that CommentActivity marks with @Bind, and clears them again. bind() finds
 * each view by id in the source, casts it to the field's declared type, and stores it on the
 * target; unbind() sets the same fields back to null.
 */
package com.prinelio.chat.ui.moments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prinelio.chat.R;
import com.prinelio.chat.ui.moments.widgets.imagewatcher.ImageWatcher;
import com.prinelio.chat.ui.widget.InputAwareLayout;

/**
 * T is bounded by CommentActivity, so the binder can write the package-private fields directly.
 */
public class CommentActivity$$ViewBinder<T extends CommentActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each view is required, and the quoted field name appears in the error raised when a
        // lookup or cast fails.
        view = finder.findRequiredView(source, R.id.rootLinearLayout, "field 'rootLinearLayout'");
        target.rootLinearLayout = finder.castView(view, R.id.rootLinearLayout, "field 'rootLinearLayout'");
        view = finder.findRequiredView(source, R.id.swpie_refresh_layout, "field 'smartRefreshLayout'");
        target.smartRefreshLayout = finder.castView(view, R.id.swpie_refresh_layout, "field 'smartRefreshLayout'");
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.inputPanelFrameLayout, "field 'inputPanel'");
        target.inputPanel = finder.castView(view, R.id.inputPanelFrameLayout, "field 'inputPanel'");
        view = finder.findRequiredView(source, R.id.image_watcher, "field 'mImageWatcher'");
        target.mImageWatcher = finder.castView(view, R.id.image_watcher, "field 'mImageWatcher'");
    }

    @Override
    public void unbind(final T target) {
        // Nulls exactly the fields bind() set, so the target holds no views after unbind.
        target.rootLinearLayout = null;
        target.smartRefreshLayout=null;
        target.recyclerView=null;
        target.inputPanel=null;
        target.mImageWatcher=null;
    }
}
