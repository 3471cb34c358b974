package com.prinelio.chat.ui.setting;

import android.util.TypedValue;
import android.widget.TextView;

import butterknife.Bind;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.prinelio.chat.R;
import com.prinelio.chat.common.prefs.PreferenceHelper;
import com.prinelio.chat.common.ui.BaseActivity;
import com.prinelio.chat.tool.LogBox;

/**
 * Lets the user choose the chat text size with a seek bar and preview it on two text views. The
 * saved size from PreferenceHelper sets the starting preview and slider position. Dragging resizes
 * the previews live, and releasing stores the value in progress. Only a tap on the toolbar's
 * right-hand button saves progress and closes; leaving any other way saves nothing.
 */
public class SetTextSizeActivity extends BaseActivity {
    @Bind(R.id.tv1)
    TextView tv1;
    @Bind(R.id.tv2)
    TextView tv2;
    @Bind(R.id.seekBar)
    RangeSeekBar rangeSeekBar;//轨道拖动条


    /**
     * The size in sp that the toolbar button will save; it changes only when a drag ends, not on
     * every move.
     */
    private int progress;
    @Override
    protected int contentLayout() {
        return R.layout.setting_chat_text_size;
    }

    @Override
    protected void beforeViews() {
        transparentStatusBar(true);
    }

    @Override
    protected void afterViews() {
        progress = PreferenceHelper.getChatTextSize();
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, progress);
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, progress);
        // The listener reads the field when tapped, so it saves the last released value, not the
        // value at setup.
        getPrinelioToolbar().setTvRightClickListener((v) -> {
            PreferenceHelper.setChatTextSize(progress);
            finish();
        });
        // Moving the slider to the saved size here, before the listener is attached, means that
        // this call does not reach onRangeChanged.
        rangeSeekBar.setProgress(progress);
        //监听
        rangeSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                LogBox.i("onRangeChanged",leftValue, rightValue);
                // The live preview uses the raw float, for example 16.7 sp, before it is rounded
                // down.
                tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, leftValue);
                tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, leftValue);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                // The cast drops the fraction, so a release at 16.7 stores 16, and the previews
                // are set again to that whole value to match what will be saved.
                progress = (int)rangeSeekBar.getLeftSeekBar().getProgress();
                LogBox.i("onStopTrackingTouch",progress);
                tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, progress);
                tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, progress);
            }
        });
    }

}
