package br.com.evralor.api.gateway.persistence.listener;

import java.io.Serializable;
import java.util.List;

/**
 * Spring beans registered with Hibernate for each event name they return.
 */
public interface IPersistenceListener extends Serializable {

    /**
     * Recupera os nomes dos eventos que devem ser registrados
     * 
     * @return
     */
    List<String> getRegister();
}
