/*
 * Update prompt that shows the release notes, a version label, a confirm button and a progress bar
 * that VersionManager drives during the download. Callers set the text, the must flag and the
 * listener before show(), since onCreate copies them into the views once. Back key, outside touch
 * and cancel are all blocked, so only the cancel button, which is hidden for forced updates, can
 * close it.
 */
package com.prinelio.chat.ui.version;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prinelio.chat.R;

public class VersionNewestDialog extends AlertDialog {

    private Context mContext;
    private boolean isMust;
    private String mVersionContent;
    private String mVersionCode;
    private ProgressBar mProgressBar;
    private TextView mContentTxt;
    private TextView mSureBtn;

    public interface OnSureClickListener {
        void onSure();
    }

    private OnSureClickListener mOnSureClickListener;

    /**
     * Protected, so only code in this package, such as VersionManager, creates it.
     */
    protected VersionNewestDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View contentView = inflater.inflate(R.layout.layout_versioon_update, null);
        mContentTxt = contentView.findViewById(R.id.version_detail_txt);
        mContentTxt.setText(mVersionContent);
        TextView codeTxt = contentView.findViewById(R.id.version_update_code_txt);
        codeTxt.setText(mVersionCode);

        mProgressBar = contentView.findViewById(R.id.version_update_progress_bar);
        mProgressBar.setMax(100);
        View cancelBtn = contentView.findViewById(R.id.version_update_cancel_btn);
        mSureBtn = contentView.findViewById(R.id.version_update_btn_txt);
        // With no cancel button a forced-update prompt has no way to be closed by the user.
        if (isMust) {
            cancelBtn.setVisibility(View.GONE);
        } else {
            cancelBtn.setOnClickListener(view -> {
                dismiss();
            });
        }
        View sureBtn = contentView.findViewById(R.id.version_update_btn_layout);
        // The confirm layout takes the click; the listener runs on every press, including retries
        // after a failure.
        sureBtn.setOnClickListener(view -> {
            if (mOnSureClickListener != null) {
                mOnSureClickListener.onSure();
            }
        });
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        //设置对话框布局
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.dialog_bond);
        setContentView(contentView);
    }

    public void setVersionContent(String versionContent) {
        this.mVersionContent = versionContent;
    }

    public void setVersionCode(String versionCode) {
        this.mVersionCode = versionCode;
    }

    public void setMust(boolean isMust) {
        this.isMust = isMust;
    }

    public void setOnSureClickListener(OnSureClickListener onSureClickListener) {
        this.mOnSureClickListener = onSureClickListener;
    }

    /**
     * mProgressBar is set in onCreate, so this and showProgress need the dialog to have been shown
     * once.
     */
    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
    }

    public void showProgress() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Brings back the notes and the confirm label and hides the bar, ready for the install step or
     * a retry.
     */
    public void hideProgress() {
        mContentTxt.setVisibility(View.VISIBLE);
        mContentTxt.setText(mVersionContent);
        mSureBtn.setText(R.string.version_update_now);
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Reuses hideProgress, then swaps the notes for the failure text and labels the button as
     * retry.
     */
    public void downloadFail() {
        hideProgress();
        mContentTxt.setText(R.string.download_fail_reset);
        mSureBtn.setText(R.string.retry);
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键，不允许关闭对话框
    }
}
