/*
 * A no-op listener: its empty name list means the registration loop appends it to no event, while
 * it still counts as one injected listener bean.
 */
package br.com.evralor.api.gateway.persistence.listener.impl;

import br.com.evralor.api.gateway.persistence.listener.IPersistenceListener;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Listener default
 */
@Component
public class DefaultPersistencieListener implements IPersistenceListener {

    @Override
    public List<String> getRegister() {
        return new ArrayList<>();
    }
}
