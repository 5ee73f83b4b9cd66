package br.com.evralor.api.gateway.persistence.repository;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The Class Order.
 */
public class Order implements Serializable {

	/** Os campos para ordenação. */
	private List<String> fields;

	/**
	 * Instantiates a new order.
	 *
	 * @param pField the field
	 */
	public Order(String pField) {
		this(pField, true);
	}

	/**
	 * Instantiates a new order.
	 *
	 * @param pField the field
	 * @param pAsc the asc
	 */
	public Order(String pField, boolean pAsc) {
		// Entries are kept in insertion order, each one a ready order term.
		fields = new ArrayList<>();
		if (pAsc)
			asc(pField);
		else
			desc(pField);
	}

	/**
	 * Asc por um campo.
	 *
	 * @param pField the field
	 * @return the order
	 */
	public Order asc(String pField) {
		fields.add(pField);
		return this;
	}

	/**
	 * Desc por um campo.
	 *
	 * @param pField the field
	 * @return the order
	 */
	public Order desc(String pField) {
		// Direction is stored inside the string: desc("nome") adds "nome desc", while asc adds the
		// bare name.
		fields.add(pField + " desc");
		return this;
	}

	/**
	 * Gets the fields.
	 *
	 * @return the fields
	 */
	public List<String> getFields() {
		return this.fields;
	}

}
