/*
 * Builds a JPA query from a caller-supplied HQL prefix that selects from an entity aliased o, then
 * binds its parameters. queryMount appends, in order, joins for dotted restriction fields, a where
 * clause from the predicates, an OR-ed text search over the entity's search fields, and an order
 * by. It then creates the query and binds every parameter those clauses named. EntityMetadataCache
 * supplies the field metadata that converts values and lists the search fields.
 */
package br.com.evralor.api.gateway.persistence.repository.impl;

import br.com.evralor.api.business.model.EntityMetadata;
import br.com.evralor.api.business.model.FieldMetadata;
import br.com.evralor.api.business.service.EntityMetadataCache;
import br.com.evralor.api.gateway.persistence.repository.By;
import br.com.evralor.api.gateway.persistence.repository.Order;
import br.com.evralor.api.gateway.persistence.repository.Predicate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.apache.log4j.Logger;

public abstract class AbstractReadRepository implements Serializable {

	protected static final Logger LOGGER = Logger.getLogger(AbstractReadRepository.class);

	/**
	 * Appends to pHQL in place, so the caller's builder holds the final query text afterwards.
	 * Null or empty pRestrictions, and a null or empty pSearch, each add nothing.
	 */
	protected Query queryMount( final EntityManager pEntityManager, final Class<?> pClass,
			final StringBuilder pHQL, final String pSearch, final Order pOrder,
			final Predicate... pRestrictions ) {

		final EntityMetadata entityMetadata = EntityMetadataCache.get( pClass );

		// By
		if ( pRestrictions != null && pRestrictions.length > 0 ) {
			// Join into
			final Set<String> joins = new HashSet<String>();
			for ( final Predicate predicate : pRestrictions ) {
				for ( final By by : predicate.getOperations() ) {
					if ( by.getField().contains( "." ) ) {
						joins.add( by.getField().substring( 0, by.getField().indexOf( "." ) ) );
					}
				}
			}
			for ( final String join : joins ) {
				pHQL.append( " join o." + join + " as " + join + " " );
			}

			// Each predicate is wrapped in parentheses and predicates are ANDed, while the Bys
			// inside one are joined by that predicate's own operator. Two predicates {a, b} with
			// or and {c} give ' where ((a) or (b)) and ( (c)) '.
			pHQL.append( " where (" );
			boolean firstPredicate = false;
			for ( final Predicate predicate : pRestrictions ) {
				// chain
				if ( firstPredicate ) {
					pHQL.append( " and ( " );
				}
				// by
				boolean firstBy = false;
				for ( final By by : predicate.getOperations() ) {
					if ( firstBy ) {
						pHQL.append( " " + predicate.getOperator() + " " );
					}
					pHQL.append( "(" + by.getHQLWhere( "o" ) + ")" );
					firstBy = true;
				}
				// chain
				pHQL.append( ") " );
				firstPredicate = true;
			}
		}

		// queryString
		if ( pSearch != null && !pSearch.isEmpty() && entityMetadata.hasSearchFields() ) {

			// Add 'where' clause
			if ( pHQL.toString().contains( "where" ) ) {
				pHQL.append( " and (" );
			} else {
				pHQL.append( " where (" );
			}

			// Mount all OR expressions
			boolean first = true;
			for ( final FieldMetadata it : entityMetadata.getSearchFields() ) {
				if ( first ) {
					first = false;
				} else {
					pHQL.append( " or " );
				}
				// String fields are matched with like directly; other types are converted to text
				// first so the same pattern applies to them.
				if ( it.getType().equalsIgnoreCase( String.class.getName() ) ) {
					pHQL.append( "(o." + it.getFieldName() + " like :" + it.getFieldName()
							+ "Search)" );
				} else {
					pHQL.append( "(CONVERT(o." + it.getFieldName() + ", CHAR) like :"
							+ it.getFieldName() + "Search)" );
				}
			}
			pHQL.append( ")" );
		}

		// Sort
		if ( pOrder != null ) {
			pHQL.append( " order by " );
			boolean first = true;
			for ( final String sortField : pOrder.getFields() ) {
				pHQL.append( ( first ? " o." : ", o." ) + sortField );
				first = false;
			}
		}

		// Parameters can only be bound once the query exists, so binding follows text assembly;
		// each name bound below comes from the same By or search field that wrote it into the
		// text.
		final Query query = pEntityManager.createQuery( pHQL.toString() );

		if ( pRestrictions != null && pRestrictions.length > 0 ) {
			for ( final Predicate predicate : pRestrictions ) {

				for ( final By by : predicate.getOperations() ) {

					// Bys without a value bind nothing. A value is converted by the field's
					// metadata when the entity knows the field, otherwise it is bound as given.
					if ( by.hasValue() ) {

						// Convert value if necessary
						final FieldMetadata fieldMetadata = entityMetadata.getEntityField( by
								.getField() );
						if ( fieldMetadata != null ) {
							query.setParameter( by.getParameterName(),
									fieldMetadata.convert( by.getValue() ) );
						} else {
							query.setParameter( by.getParameterName(), by.getValue() );
						}

						// Special case: operation BETWEEN
						if ( "between".equals( by.getOperator() ) ) {

							// between binds a second parameter, taken from getValue1 and converted
							// the same way.
							if ( fieldMetadata != null ) {
								query.setParameter( by.getSecondParameterName(),
										fieldMetadata.convert( by.getValue1() ) );
							} else {
								query.setParameter( by.getSecondParameterName(), by.getValue1() );
							}
						}
					}
				}
			}
		}

		// Query string
		if ( pSearch != null && !pSearch.isEmpty() && entityMetadata.hasSearchFields() ) {
			// This check repeats the one that wrote the search clause; both must agree, or a
			// parameter is bound that the text lacks or one is left unbound. Each field gets its
			// own parameter, all set to the same pattern, so abc becomes %abc%.
			for ( final FieldMetadata it : EntityMetadataCache.get( pClass ).getSearchFields() ) {
				query.setParameter( it.getFieldName() + "Search", "%" + pSearch + "%" );
			}
		}

		return query;
	}
}
