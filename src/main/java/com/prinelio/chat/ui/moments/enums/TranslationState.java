/*
 * Two-value state kept for each entry and passed to the long-press menu builder.
 */
package com.prinelio.chat.ui.moments.enums;

/**
 * 动态文字的翻译状态：未翻译，已翻译
 */
public enum TranslationState {
    START, END
}
