package br.com.evralor.api.gateway.persistence.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The Interface FieldDoc. Annotation para prover metadados que serão utilizados em diferentes cenários tais como:
 * Documentação automatizada.
 */
@Documented
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldDoc {

    /**
     * Label.
     *
     * @return the label do campo.
     */
    String label();
    
    /**
     * Description.
     *
     * @return the description do campo
     */
    String description() default "";
    
    /**
     * Possible values.
     *
     * @return the possible values do campo
     */
    String[] possibleValues () default {};
    
    /**
     * Default value.
     *
     * @return the default value do campo
     */
    String defaultValue() default "";
    

}
