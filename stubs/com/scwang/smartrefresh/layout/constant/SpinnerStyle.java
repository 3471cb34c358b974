/*
 * Part of the stand-in for the pull-to-refresh library (see SmartRefreshLayout): how a header or
 * footer moves with the content.
 */
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate, FixedBehind
}
