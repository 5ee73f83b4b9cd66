/*
 * Runtime-retained method annotation carrying one required string value; @Documented makes it
 * appear in generated Javadoc.
 */
package br.com.evralor.api.rest.business.model;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface RestDoc {
  String value();
}
