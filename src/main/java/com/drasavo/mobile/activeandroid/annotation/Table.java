/*
 * Runtime-visible annotation with two optional table name strings, both empty by default, so
 * reflection can read them.
 */
package com.drasavo.mobile.activeandroid.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Table{
	String tableName() default "";
	String name() default "";
}
