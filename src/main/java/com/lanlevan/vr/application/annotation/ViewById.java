/*
 * Runtime-retained field marker whose int value, 0 by default, can be read through reflection
 * while the app runs.
 */
package com.lanlevan.vr.application.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewById {
	int value()default 0;
}
