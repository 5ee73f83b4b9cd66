package br.com.evralor.api.gateway.persistence.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * The Interface EntityDoc. Annotation para prover metadados que serão utilizados em diferentes cenários tais como:
 * Documentação automatizada.
 * 
 */
@Documented
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface EntityDoc {

    /**
     * Label.
     *
     * @return the label da entidade.
     */
    String label();
    
    /**
     * Description.
     *
     * @return the description da entidade
     */
    String description() default "";
    

}
