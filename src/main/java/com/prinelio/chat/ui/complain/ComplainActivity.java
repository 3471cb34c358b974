/*
 * Offers eight complaint categories as rows. Tapping a row opens ComplainInputActivity with that
 * row's label and code, plus the target id and type received in this activity's intent.
 */
package com.prinelio.chat.ui.complain;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.prinelio.chat.R;
import com.prinelio.chat.common.ui.BaseActivity;
import com.prinelio.chat.common.widget.customview.OptionItemView;

public class ComplainActivity extends BaseActivity {
    private String targetId;
    private int targetType;

    @Override
    protected int contentLayout() {
        return R.layout.act_complaint;
    }

    @Override
    protected void beforeViews() {
        transparentStatusBar(true);
        targetId = getIntent().getStringExtra("targetId");
        // targetType falls back to 0 when the extra is absent, while targetId stays null.
        targetType = getIntent().getIntExtra("targetType", 0);
    }

    @Override
    protected void afterViews() {
    }


    @OnClick({R.id.ll0, R.id.ll1, R.id.ll2, R.id.ll3, R.id.ll4, R.id.ll5, R.id.ll6, R.id.ll7})
    void onClick(View v) {
        Intent intent = new Intent(this, ComplainInputActivity.class);
        // Each bound row must be an OptionItemView whose tag is a String or null, or these casts
        // throw; the row's label is sent as type and its tag as typeCode.
        OptionItemView optionItemView = (OptionItemView) v;
        intent.putExtra("type", optionItemView.getLeftText());
        intent.putExtra("typeCode", (String) optionItemView.getTag());
        intent.putExtra("targetId", targetId);
        intent.putExtra("targetType", targetType);
        startActivity(intent);
    }
}
