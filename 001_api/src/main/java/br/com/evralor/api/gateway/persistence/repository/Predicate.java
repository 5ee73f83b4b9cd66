package br.com.evralor.api.gateway.persistence.repository;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The Class Predicate. Esta classe agrupa as 'clausulas' By do where de uma query com um operador lógico. Utiliza
 * metodos estáticos para facilitar a construção do objeto.
 * 
 */

public class Predicate implements Serializable {

	/** The operator. */
	public String operator;

	/** The operations. */
	public List<By> operations;

	/**
	 * Instantiates a new predicate.
	 *
	 * @param pOperator the operator
	 */
	protected Predicate(String pOperator) {
		// Operator is the logical connective joining the Bys; the factories only use "and" or
		// "or".
		this.operator = pOperator;
		this.operations = new ArrayList<By>();
	}

	/**
	 * Instantiates a new predicate.
	 *
	 * @param pOperator the operator
	 * @param pOperations the operations
	 */
	protected Predicate(String pOperator, List<By> pOperations) {
		this(pOperator);
		// Elements are copied into the predicate's own list, so later changes to the caller's list
		// do not reach it; an empty list leaves it empty.
		if (!pOperations.isEmpty()) {
			operations.addAll(pOperations);
		}
	}

	/**
	 * Instantiates a new predicate.
	 *
	 * @param pOperator the operator
	 * @param pOperations the operations
	 */
	protected Predicate(String pOperator, By... pOperations) {
		this(pOperator);
		// Called with no Bys, the predicate has an empty operation list.
		for (By it : pOperations) {
			operations.add(it);
		}
	}

	/**
	 * And.
	 *
	 * @param pBys the bys
	 * @return the predicate
	 */
	public static Predicate and(By... pBys) {
		return new Predicate("and", pBys);
	}

	/**
	 * Or.
	 *
	 * @param pBys the bys
	 * @return the predicate
	 */
	public static Predicate or(By... pBys) {
		return new Predicate("or", pBys);
	}

	/**
	 * Gets the operator.
	 *
	 * @return the operator
	 */
	public String getOperator() {
		return this.operator;
	}

	/**
	 * Gets the operations.
	 *
	 * @return the operations
	 */
	public List<By> getOperations() {
		return this.operations;
	}

}
