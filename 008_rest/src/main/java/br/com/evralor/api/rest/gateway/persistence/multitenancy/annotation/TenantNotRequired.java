/*
 * Runtime-retained marker annotation for methods, with no members, so code can detect it only by
 * its presence through reflection.
 */
package br.com.evralor.api.rest.gateway.persistence.multitenancy.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public abstract @interface TenantNotRequired
{
}
