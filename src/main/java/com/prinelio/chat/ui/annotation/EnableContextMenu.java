/*
 * Runtime-retained type annotation with no members, so code can only check whether it is present.
 */
package com.prinelio.chat.ui.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EnableContextMenu {
}
