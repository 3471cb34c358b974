/*
 * Runtime-retained type annotation carrying one int resource id, which falls back to 0 when unset.
 */
package com.prinelio.chat.ui.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface SendLayoutRes {
    int resId() default 0;
}
