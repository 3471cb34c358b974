/*
 * Runtime-retained method annotation holding a required tag and title, an optional confirmation
 * flag with its prompt, and an integer priority defaulting to 0.
 */
package com.prinelio.chat.ui.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface ConversationContextMenuItem {
    String tag();
    String title();
    boolean confirm() default false;
    String confirmPrompt() default "";
    int priority() default 0;
}
