package br.com.evralor.api.rest.gateway.security.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Filters and endpoints tagged with this annotation are not required to check session validity in the request. Use
 * cautiously and keep out of sensitive data services or operations.
 * 
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface PublicService {
}
