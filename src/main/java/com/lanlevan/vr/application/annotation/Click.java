/*
 * Runtime-retained method marker whose int value, 0 by default, holds an id, as ActivityMain's
 * R.id tile handlers use it.
 */
package com.lanlevan.vr.application.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Click {
	int value()default 0;
}
