/*
 * Runtime-visible annotation with an optional column name, alternate name and length, defaulting
 * to empty strings and -1.
 */
package com.drasavo.mobile.activeandroid.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
	String columnName() default "";
	String name() default "";
	int length() default -1 ;
}
