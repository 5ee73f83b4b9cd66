package br.com.evralor.api.gateway.persistence.repository;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * The Class By. Esta classe encapsula as 'clausulas' ou 'expressões' do where de uma query. Utiliza metodos estáticos
 * para facilitar a construção do objeto.
 */
public class By implements Serializable {

	/** The field. */
	private String field;

	/** The operator. */
	private String operator;

	/** The value. */
	private Object value;

	/** The value1. */
	private Object value1;

	/**
	 * Instantiates a new by.
	 *
	 * @param pField the field
	 * @param pOperator the operator
	 * @param pValue the value
	 */
	protected By(String pField, String pOperator, Object pValue) {
		this.field = pField;
		this.operator = pOperator;
		this.value = pValue;
	}

	/**
	 * Instantiates a new by.
	 *
	 * @param pField the field
	 * @param pOperator the operator
	 * @param pValue the value
	 * @param pValue1 the value1
	 */
	protected By(String pField, String pOperator, Object pValue, Object pValue1) {
		this(pField, pOperator, pValue);
		this.value1 = pValue1;
	}

	/**
	 * Between.
	 *
	 * @param pField the field
	 * @param pDataInicio the data inicio
	 * @param pDataTermino the data termino
	 * @return the by
	 */
	public static By between(String pField, Date pDataInicio, Date pDataTermino) {
		// value1 holds the end date; only between uses a second value.
		return new By(pField, "between", pDataInicio, pDataTermino);
	}

	/**
	 * Eq.
	 *
	 * @param pField the field
	 * @param pValue the value
	 * @return the by
	 */
	public static By eq(String pField, Object pValue) {
		return new By(pField, "=", pValue);
	}

	/**
	 * Ge.
	 *
	 * @param pField the field
	 * @param pValue the value
	 * @return the by
	 */
	public static By ge(String pField, Object pValue) {
		return new By(pField, ">=", pValue);
	}

	/**
	 * Greter.
	 *
	 * @param pField the field
	 * @param pValue the value
	 * @return the by
	 */
	public static By greter(String pField, Object pValue) {
		return new By(pField, ">", pValue);
	}

	/**
	 * In.
	 *
	 * @param pField the field
	 * @param pValue the values
	 * @return the by
	 */
	public static By in(String pField, List<?> pValue) {
		return new By(pField, "in", pValue);
	}

	/**
	 * Checks if is null.
	 *
	 * @param pField the field
	 * @return the by
	 */
	public static By isNull(String pField) {
		return new By(pField, "is null", null);
	}

	/**
	 * Le.
	 *
	 * @param pField the field
	 * @param pValue the value
	 * @return the by
	 */
	public static By le(String pField, Object pValue) {
		return new By(pField, "<=", pValue);
	}

	/**
	 * Less.
	 *
	 * @param pField the field
	 * @param pValue the value
	 * @return the by
	 */
	public static By less(String pField, Object pValue) {
		return new By(pField, "<", pValue);
	}

	/**
	 * Like.
	 *
	 * @param pField the field
	 * @param pValue the value
	 * @return the by
	 */
	public static By like(String pField, String pValue) {
		// The value is wrapped in '%' on both sides, so it matches anywhere in the field.
		return new By(pField, " like ", "%" + pValue + "%");
	}

	/**
	 * Not eq.
	 *
	 * @param pField the field
	 * @param pValue the value
	 * @return the by
	 */
	public static By notEq(String pField, Object pValue) {
		return new By(pField, "<>", pValue);
	}

	/**
	 * Not in.
	 *
	 * @param pField the field
	 * @param pValue the values
	 * @return the by
	 */
	public static By notIn(String pField, List<?> pValue) {
		return new By(pField, "not in", pValue);
	}

	/**
	 * Not like.
	 *
	 * @param pField the field
	 * @param pValue the value
	 * @return the by
	 */
	public static By notLike(String pField, Object pValue) {
		return new By(pField, " not like", "%" + pValue + "%");
	}

	/**
	 * Not null.
	 *
	 * @param pField the field
	 * @return the by
	 */
	public static By notNull(String pField) {
		return new By(pField, "is not null", null);
	}

	/**
	 * Gets the field.
	 *
	 * @return the field
	 */
	public String getField() {
		return this.field;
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
	 * Gets the value.
	 *
	 * @return the value
	 */
	public Object getValue() {
		return this.value;
	}

	/**
	 * Gets the value 1 (Segundo Valor).
	 *
	 * @return the value1
	 */
	public Object getValue1() {
		return this.value1;
	}
	
	/**
	 * Checks for value.
	 *
	 * @return true, if successful
	 */
	public boolean hasValue() {
		return this.value != null;
	}

	/**
	 * Gets a clausula HQL do 'where' da query.
	 *
	 * @param pTableAlias o alias da classe/tabela do hibernate
	 * @return the hQL where
	 */
	public String getHQLWhere(String pTableAlias) {
		String where = "";		
		// A field already containing '.' is taken as qualified and used unchanged; otherwise the
		// alias is prefixed, so "nome" with alias "e" becomes "e.nome".
		final String fieldName = (this.field.contains(".") ? this.field : (pTableAlias + "." + this.field));
		switch (this.operator) {
		// Lists are bound to one parameter inside parentheses, as in "e.status in (:status)".
		case "in":
		case "not in":
			where = fieldName + " " + this.operator + " (:" + getParameterName() + ")";
			break;
		// Between binds value and value1 to two parameters: "e.data between :data and :data1".
		case "between":
			where = fieldName + " " + this.operator + " :" + getParameterName() + " and :" + getSecondParameterName();
			break;
		// A placeholder is added only when value is non-null, which gives "e.campo is null" for
		// isNull and notNull.
		default:
			where = fieldName + " " + this.operator + (hasValue() ? " :" + getParameterName() + "" : "");
			break;
		}
		return where;
	}

	/**
	 * Gets the parameter name, campo traduzido caso tenha '.' pois o nome do parametro não aceita.
	 *
	 * @return the parameter name
	 */
	public String getParameterName() {
		// Dots become underscores: "cliente.nome" gives parameter "cliente_nome". Two Bys on the
		// same field in one query get the same parameter name.
		return this.field.replace(".", "_");
	}
	
	/**
	 * Gets the second parameter name, campo traduzido caso tenha '.' pois o nome do parametro não aceita.
	 *
	 * @return the parameter name
	 */
	public String getSecondParameterName() {
		// Appends the digit 1 to the first parameter name, so "cliente.nome" gives
		// "cliente_nome1"; used for the upper bound of between.
		return this.field.replace(".", "_")+1;
	}

}
