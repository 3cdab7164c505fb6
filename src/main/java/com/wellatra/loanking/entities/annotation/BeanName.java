/*
 * Defines an annotation for types that carries an optional name string, empty by default, kept at
 * runtime so reflection can read it.
 */
package com.wellatra.loanking.entities.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Labels beans with optional names.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BeanName {
	String value() default "";
}
