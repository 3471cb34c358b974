/*
 * Runtime-retained method annotation that carries a single optional title string and nothing else.
 */
package com.prinelio.chat.ui.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface ExtContextMenuItem {
    String title() default "";
}
