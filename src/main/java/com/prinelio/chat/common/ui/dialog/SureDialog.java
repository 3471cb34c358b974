/*
 * Builds and shows a new confirm dialog on each call from the dialog_sure layout. It has an
 * optional title, either text or a caller's View as content, a cancel button and a sure button.
 * Every public overload fills in defaults and passes to the private showDialog, which wires the
 * buttons, shows the dialog and returns it so callers can add listeners or dismiss it. The shared
 * instance has no fields, so calls do not affect each other.
 */
package com.prinelio.chat.common.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prinelio.chat.R;

/**
 * 确认弹窗：标题、内容（或一个自定义 View）、取消与确认两个按钮。
 * 空标题不显示；取消按钮的文字为 "gone" 时不显示取消按钮。
 */
public class SureDialog {

    private static final String GONE = "gone";

    /**
     * Created lazily by getInstance; it carries no state, so reusing it across screens shares
     * nothing.
     */
    private static SureDialog instance;

    public interface OnSureClickListener {
        void onSureClick();
    }

    public interface OnCancelClickListener {
        void onCancelClickListener();
    }

    /**
     * A confirmation of the content with the usual buttons.
     */
    public static Dialog show(Activity activity, String content, OnSureClickListener listener) {
        return getInstance().showDialog(activity, "", content, null, null, activity.getString(R.string.sure), 0, true, listener);
    }

    public static synchronized SureDialog getInstance() {
        if (instance == null) {
            instance = new SureDialog();
        }
        return instance;
    }

    public Dialog showDialog(Activity activity, String content, String sure, int sureColor, OnSureClickListener listener) {
        return showDialog(activity, "", content, null, null, sure, sureColor, true, listener);
    }

    public Dialog showDialog(Activity activity, String title, String content, String sure, int sureColor, OnSureClickListener listener) {
        return showDialog(activity, title, content, null, null, sure, sureColor, true, listener);
    }

    /**
     * As above; cancelListener hears the cancel button and the dialog being cancelled.
     */
    public Dialog showDialog(Activity activity, String title, String content, String sure, int sureColor, OnSureClickListener listener,
                             OnCancelClickListener cancelListener) {
        Dialog dialog = showDialog(activity, title, content, null, null, sure, sureColor, true, listener);
        // Fires for the back key or an outside touch while the dialog is cancelable, and for the
        // cancel button below.
        dialog.setOnCancelListener(d -> cancelListener.onCancelClickListener());
        // Replaces the handler that only dismisses: dismiss does not notify a cancel listener but
        // cancel does, so with this the button reaches cancelListener.
        dialog.findViewById(R.id.tvSureCancel).setOnClickListener(v -> dialog.cancel());
        return dialog;
    }

    public Dialog showDialog(Activity activity, String title, String content, String cancel, String sure, boolean cancelable, OnSureClickListener listener) {
        return showDialog(activity, title, content, null, cancel, sure, 0, cancelable, listener);
    }

    public Dialog showDialog(Activity activity, String sure, int sureColor, View contentView, OnSureClickListener listener) {
        return showDialog(activity, "", null, contentView, null, sure, sureColor, true, listener);
    }

    /**
     * A notice with only the sure button, which cannot be dismissed otherwise.
     */
    public static Dialog showHint(Context context, String title, String content, OnSureClickListener listener) {
        // The context must be an Activity or the cast throws ClassCastException. GONE hides the
        // cancel button and cancelable false blocks the back key, so only the sure button closes
        // it.
        return getInstance().showDialog((Activity) context, title, content, null, GONE,
                context.getString(R.string.sure), 0, false, listener);
    }

    /**
     * A question with the cancel and sure buttons.
     */
    public static Dialog show(Context context, String content, OnSureClickListener listener) {
        return getInstance().showDialog((Activity) context, "", content, null, null,
                context.getString(R.string.sure), 0, true, listener);
    }

    /**
     * contentView replaces the text content when non-null. cancel is GONE to hide that button,
     * null to keep the layout's text, or else the text to show. sureColor 0 keeps the layout's
     * colour.
     */
    private Dialog showDialog(Activity activity, String title, String content, View contentView, String cancel, String sure,
                              int sureColor, boolean cancelable, OnSureClickListener listener) {
        Dialog dialog = new Dialog(activity, R.style.dialog_bond);
        View root = LayoutInflater.from(activity).inflate(R.layout.dialog_sure, null);
        TextView titleView = root.findViewById(R.id.tvSureTitle);
        TextView contentTextView = root.findViewById(R.id.tvSureContent);
        FrameLayout contentLayout = root.findViewById(R.id.flSureContent);
        TextView cancelView = root.findViewById(R.id.tvSureCancel);
        TextView sureView = root.findViewById(R.id.tvSureOk);

        // A null or empty title hides the title row.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleView.setText(title);
        if (contentView != null) {
            // A View can have only one parent and addView throws on a view that is still attached,
            // so a view reused from an earlier dialog is detached first.
            if (contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            contentLayout.addView(contentView);
            contentTextView.setVisibility(View.GONE);
        } else {
            contentTextView.setText(content);
        }
        if (GONE.equals(cancel)) {
            cancelView.setVisibility(View.GONE);
        } else if (cancel != null) {
            cancelView.setText(cancel);
        }
        sureView.setText(sure);
        // Because 0 means keep the layout's colour, a colour value of exactly 0 cannot be applied.
        if (sureColor != 0) {
            sureView.setTextColor(sureColor);
        }
        cancelView.setOnClickListener(v -> dialog.dismiss());
        sureView.setOnClickListener(v -> {
            // Dismisses before calling the listener; with a null listener the button only closes
            // the dialog.
            dialog.dismiss();
            if (listener != null) {
                listener.onSureClick();
            }
        });
        dialog.setContentView(root);
        // When false, the back key and outside touches do nothing and only the buttons close the
        // dialog.
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }
}
