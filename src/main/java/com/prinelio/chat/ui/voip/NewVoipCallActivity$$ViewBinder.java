/*
 * Binds the call screen's eight view fields by looking each id up in the source and casting it to
 * the field's type, and clears them again on unbind. Bind must run before the activity touches any
 * of these fields, and the activity's click listeners and call callbacks rely on all eight being
 * present.
 */
package com.prinelio.chat.ui.voip;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prinelio.chat.R;

public class NewVoipCallActivity$$ViewBinder<T extends NewVoipCallActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each line looks the id up in source as a required view and casts it to the field's type;
        // the quoted field name is only used in the error raised when the view is missing or has
        // another type.
        target.portraitImageView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.portraitImageView, "field 'portraitImageView'"), R.id.portraitImageView, "field 'portraitImageView'");
        target.nameTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'"), R.id.nameTextView, "field 'nameTextView'");
        target.muteImageView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.muteImageView, "field 'muteImageView'"), R.id.muteImageView, "field 'muteImageView'");
        target.speakerImageView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.speakerImageView, "field 'speakerImageView'"), R.id.speakerImageView, "field 'speakerImageView'");
        target.incomingActionContainer = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.incomingActionContainer, "field 'incomingActionContainer'"), R.id.incomingActionContainer, "field 'incomingActionContainer'");
        target.outgoingActionContainer = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.outgoingActionContainer, "field 'outgoingActionContainer'"), R.id.outgoingActionContainer, "field 'outgoingActionContainer'");
        target.descTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.descTextView, "field 'descTextView'"), R.id.descTextView, "field 'descTextView'");
        target.durationTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.durationTextView, "field 'durationTextView'"), R.id.durationTextView, "field 'durationTextView'");
    }

    @Override
    public void unbind(T target) {
        // Every field set in bind is set to null here, one for one, so the views are not held by
        // the target after unbind; a field added to bind but not here stays referenced.
        target.portraitImageView = null;
        target.nameTextView = null;
        target.muteImageView = null;
        target.speakerImageView = null;
        target.incomingActionContainer = null;
        target.outgoingActionContainer = null;
        target.descTextView = null;
        target.durationTextView = null;
    }
}
