package br.com.evralor.api.gateway.util;

import br.com.evralor.api.business.model.IEntity;

/** Utilitários gerais. */
public abstract class ObjectUtil {

    /** Verifica se 2 entidades são iguais. */
    public static boolean equalsEntity(final IEntity pEntity, final Object pOther) {
        // Entities of different classes with the same id compare equal. pEntity.getId() must not
        // be null.
        return pOther != null && pOther instanceof IEntity && pEntity.getId().equals(((IEntity) pOther).getId());
    }

    /** Calcula o HashCode da entidade. */
    public static int hashCodeEntity(final IEntity pEntity) {
        // The id must not be null here either.
        return (pEntity.getId().hashCode() * pEntity.getClass().getName().length());
    }
}
