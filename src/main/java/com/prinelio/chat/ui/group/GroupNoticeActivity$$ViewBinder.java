/*
 * Connects each bound field of GroupNoticeActivity to its view. bind looks up every required view
 * by resource id in the source, casts it to the field's type and stores it on the target. unbind
 * sets the same eleven fields back to null. The views must already exist in the source when bind
 * runs, and the fields must not be used after unbind.
 */
package com.prinelio.chat.ui.group;

import android.view.View;

import butterknife.ButterKnife;

import com.prinelio.chat.R;

public class GroupNoticeActivity$$ViewBinder<T extends GroupNoticeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for each lookup. The description string names the field, so a
        // missing view or a view of the wrong type reports which field failed instead of failing
        // later with a bare null.
        View view;
        view = finder.findRequiredView(source, R.id.tvMessage, "field 'tvMessage'");
        target.tvMessage = finder.castView(view, R.id.tvMessage, "field 'tvMessage'");
        view = finder.findRequiredView(source, R.id.layoutGeneral, "field 'layoutGeneral'");
        target.layoutGeneral = finder.castView(view, R.id.layoutGeneral, "field 'layoutGeneral'");
        view = finder.findRequiredView(source, R.id.portraitImageView, "field 'portraitImageView'");
        target.portraitImageView = finder.castView(view, R.id.portraitImageView, "field 'portraitImageView'");
        view = finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
        target.nameTextView = finder.castView(view, R.id.nameTextView, "field 'nameTextView'");
        view = finder.findRequiredView(source, R.id.introTextView, "field 'introTextView'");
        target.introTextView = finder.castView(view, R.id.introTextView, "field 'introTextView'");
        view = finder.findRequiredView(source, R.id.acceptStatusTextView, "field 'acceptStatusTextView'");
        target.acceptStatusTextView = finder.castView(view, R.id.acceptStatusTextView, "field 'acceptStatusTextView'");
        view = finder.findRequiredView(source, R.id.acceptButton, "field 'acceptButton'");
        target.acceptButton = finder.castView(view, R.id.acceptButton, "field 'acceptButton'");
        view = finder.findRequiredView(source, R.id.tvContent, "field 'tvContent'");
        target.tvContent = finder.castView(view, R.id.tvContent, "field 'tvContent'");
        view = finder.findRequiredView(source, R.id.layoutManager, "field 'layoutManager'");
        target.layoutManager = finder.castView(view, R.id.layoutManager, "field 'layoutManager'");
        view = finder.findRequiredView(source, R.id.rlBottom, "field 'rlBottom'");
        target.rlBottom = finder.castView(view, R.id.rlBottom, "field 'rlBottom'");
        view = finder.findRequiredView(source, R.id.layoutManagerInfo, "field 'layoutManagerInfo'");
        target.layoutManagerInfo = finder.castView(view, R.id.layoutManagerInfo, "field 'layoutManagerInfo'");
    }

    /**
     * unbind clears every reference that bind set, so the target no longer holds the views once it
     * is torn down.
     */
    @Override
    public void unbind(T target) {
        target.tvMessage = null;
        target.layoutGeneral = null;
        target.portraitImageView = null;
        target.nameTextView = null;
        target.introTextView = null;
        target.acceptStatusTextView = null;
        target.acceptButton = null;
        target.tvContent = null;
        target.layoutManager = null;
        target.rlBottom = null;
        target.layoutManagerInfo = null;
    }
}
