/*
 * Builds styled comment text, giving each user name its own color span while the separators and
 * the content stay plain.
 */
package com.prinelio.chat.ui.moments.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.prinelio.chat.R;

/**
 * 评论文字的样式
 */
public class SpanUtils {

    /**
     * "张三 回复 李四：内容"，两个名字用主题色
     */
    public static CharSequence makeReplyCommentSpan(Context context, String name, String replyName, String content) {
        int color = ContextCompat.getColor(context, R.color.text_blue_color);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        append(builder, name, color);
        builder.append(" 回复 ");
        append(builder, replyName, color);
        builder.append("：").append(content);
        return builder;
    }

    private static void append(SpannableStringBuilder builder, String text, int color) {
        // start is recorded before appending so the span covers exactly the new name.
        // EXCLUSIVE_EXCLUSIVE keeps text appended right after it, such as the following separator,
        // out of the color.
        int start = builder.length();
        builder.append(text);
        builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
