package com.prinelio.chat.ui.net.base;

/**
 * The result of a request that only succeeds or fails; the reply's code says which.
 */
public class StatusResult {
}
