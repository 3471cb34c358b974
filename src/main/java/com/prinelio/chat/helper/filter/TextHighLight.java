/*
 * Shows content in a TextView with the first occurrence of query wrapped in a font-color tag,
 * built from three escaped pieces and parsed with Html.fromHtml.
 */
package com.prinelio.chat.helper.filter;

import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

public class TextHighLight {

    public static void matcherSearchContent(TextView tv, String content, String query) {
        // Null content, or content without the query, is set as plain text with no HTML parsing.
        if (content == null || !content.contains(query)) {
            tv.setText(content);
            return;
        }
        int searchIndex = content.indexOf(query);
        int queryLen = query.length();
        // The text itself is escaped, so characters such as < and & show as they are.
        String start = TextUtils.htmlEncode(content.substring(0, searchIndex));
        String high = "<font color=#327BFA>" + TextUtils.htmlEncode(content.substring(searchIndex, searchIndex + queryLen)) + "</font>";
        String end = TextUtils.htmlEncode(content.substring(searchIndex + queryLen, content.length()));
        tv.setText(Html.fromHtml(start + high + end));
    }
}
