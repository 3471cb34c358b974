package com.prinelio.chat.ui.contact.adapter;

/**
 * Declares no fields or methods and holds no state.
 */
public class PhoneLinkmanSearchAdapter {
}
