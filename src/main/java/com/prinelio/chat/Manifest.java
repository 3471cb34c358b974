/*
 * Exposes one custom permission name as a constant inside a nested holder class.
 */
package com.prinelio.chat;

public final class Manifest  {
   public static final class permission {
    public static final String JPUSH_MESSAGE="com.prinelio.chat.permission.JPUSH_MESSAGE";
  }
}
