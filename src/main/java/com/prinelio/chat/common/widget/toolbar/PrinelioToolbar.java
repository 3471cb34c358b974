/*
 * Inflates its bar layout into itself, looks up the four views by id and applies the title and
 * right text from layout attributes. The setters then change text, icons and click handlers.
 * Setting the right text or right icon also makes it visible.
 */
package com.prinelio.chat.common.widget.toolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.prinelio.chat.R;

/**
 * The screens' title bar: a back button on the left, a title, and an optional text or icon on
 * the right. A layout sets the title and right text with the toolbarTitle and toolbarRightText
 * attributes; subclasses swap the bar's layout through getLayoutRes.
 */
public class PrinelioToolbar extends FrameLayout {

    private ImageView ivLeft;
    private TextView tvTitle;
    private TextView tvRight;
    private ImageView ivRight;

    public PrinelioToolbar(Context context) {
        this(context, null);
    }

    public PrinelioToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // getLayoutRes runs inside this constructor, before a subclass's own fields are assigned,
        // so an override must not read instance fields.
        LayoutInflater.from(context).inflate(getLayoutRes(), this, true);
        // A replacement layout may lack any of these ids. The left-icon and title calls skip a
        // missing view, but the right-text and right-icon calls need theirs.
        ivLeft = findViewById(R.id.ivLeft);
        tvTitle = findViewById(R.id.tvTitle);
        tvRight = findViewById(R.id.tvRight);
        ivRight = findViewById(R.id.ivRight);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PrinelioToolbar);
        String title = a.getString(R.styleable.PrinelioToolbar_toolbarTitle);
        String right = a.getString(R.styleable.PrinelioToolbar_toolbarRightText);
        a.recycle();
        // Set only when the attribute is present, so otherwise the layout's own text stays.
        if (title != null) {
            setTvTitle(title);
        }
        if (right != null) {
            setTvRight(right);
        }
    }

    /**
     * Override to use another layout that has the same view ids.
     */
    protected int getLayoutRes() {
        return R.layout.toolbar_prinelio;
    }

    public void setIvLeftClickListener(View.OnClickListener listener) {
        if (ivLeft != null) {
            ivLeft.setOnClickListener(listener);
        }
    }

    public void setTvTitle(@StringRes int resId) {
        setTvTitle(getContext().getString(resId));
    }

    public void setTvTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public TextView getTvRight() {
        return tvRight;
    }

    public void setTvRight(@StringRes int resId) {
        setTvRight(getContext().getString(resId));
    }

    public void setTvRight(String text) {
        tvRight.setText(text);
        // setShowTitleRightText can hide it again.
        tvRight.setVisibility(VISIBLE);
    }

    public void setTvRightClickListener(View.OnClickListener listener) {
        tvRight.setOnClickListener(listener);
    }

    /**
     * Shows or hides the right-hand text.
     */
    public void setShowTitleRightText(boolean show) {
        tvRight.setVisibility(show ? VISIBLE : GONE);
    }

    public void setIvRight(@DrawableRes int resId) {
        ivRight.setImageResource(resId);
        ivRight.setVisibility(VISIBLE);
    }

    public void setIvRightClickListener(View.OnClickListener listener) {
        ivRight.setOnClickListener(listener);
    }
}
