package br.com.evralor.api.gateway.persistence.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * The Interface FieldEntityIdentifier. Annotation para definir qual campo do modelo será utilizado para identificar o mesmo.
 * 
 */
@Documented
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldEntityIdentifier {

	/**
	 * Value. Indica a posição da identificação da entidade, caso não seja informado será utilizado 10
	 *
	 * @return the int
	 */
	int value() default 10;
	
	/**
	 * Separator. Indica o separador se for passado mais de um field identifier, por padrão é colocado um espaço.
	 *
	 * @return the string
	 */
	String separator() default " ";	

}
