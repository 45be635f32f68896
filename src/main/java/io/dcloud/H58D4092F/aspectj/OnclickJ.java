/*
 * Method-only marker annotation; CLASS retention keeps it in bytecode but hides it from runtime
 * reflection.
 */
package io.dcloud.H58D4092F.aspectj;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.CLASS)
public @interface OnclickJ {
}
