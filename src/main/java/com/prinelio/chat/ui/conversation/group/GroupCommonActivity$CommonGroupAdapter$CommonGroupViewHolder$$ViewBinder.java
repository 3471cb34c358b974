/*
 * Binds a common-group row's category label, portrait and name to their views by id, failing with
 * the quoted field name when any view is absent. The row holder calls this through
 * ButterKnife.bind in its constructor.
 */
package com.prinelio.chat.ui.conversation.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prinelio.chat.R;

public class GroupCommonActivity$CommonGroupAdapter$CommonGroupViewHolder$$ViewBinder<T extends GroupCommonActivity.CommonGroupAdapter.CommonGroupViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.categoryTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.categoryTextView, "field 'categoryTextView'"), R.id.categoryTextView, "field 'categoryTextView'");
        target.portraitImageView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.portraitImageView, "field 'portraitImageView'"), R.id.portraitImageView, "field 'portraitImageView'");
        target.nameTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'"), R.id.nameTextView, "field 'nameTextView'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the three fields drops the holder's references to the row's views.
        target.categoryTextView = null;
        target.portraitImageView = null;
        target.nameTextView = null;
    }
}
