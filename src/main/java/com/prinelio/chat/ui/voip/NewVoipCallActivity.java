package com.prinelio.chat.ui.voip;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.prinelio.chat.R;
import com.prinelio.chat.common.ui.BaseActivity;

import io.agora.rtc.RtcEngine;

/**
 * Screen for a voice or video call; its fields are filled by the generated view binder from the
 * act_new_voip_call layout.
 */
public class NewVoipCallActivity extends BaseActivity {

    @Bind(R.id.portraitImageView)
    ImageView portraitImageView;

    @Bind(R.id.nameTextView)
    TextView nameTextView;

    @Bind(R.id.muteImageView)
    ImageView muteImageView;

    /**
     * The field name differs from the id it binds to (speakerImageView); a rename must be matched
     * in the binder's bind and unbind.
     */
    @Bind(R.id.speakerImageView)
    ImageView spearImageView;

    @Bind(R.id.incomingActionContainer)
    ViewGroup incomingActionContainer;

    @Bind(R.id.outgoingActionContainer)
    ViewGroup outgoingActionContainer;

    @Bind(R.id.descTextView)
    TextView descTextView;

    @Bind(R.id.durationTextView)
    TextView durationTextView;

    RtcEngine mRtcEngine;

    @Override
    protected int contentLayout() {
        return R.layout.act_new_voip_call;
    }

    @Override
    protected void beforeViews() {

    }

    @Override
    protected void afterViews() {

    }
}
