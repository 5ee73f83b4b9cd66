/*
 * Converts dates between JSON text and Date objects for flexjson, in both directions, through one
 * shared ISO formatter. instantiate parses an incoming value's text, and transform writes an
 * outgoing date as a quoted ISO string.
 */
package br.com.evralor.api.gateway.util;

import br.com.evralor.api.business.service.exception.DateParseException;

import flexjson.ObjectBinder;
import flexjson.ObjectFactory;
import flexjson.transformer.AbstractTransformer;

import java.lang.reflect.Type;
import java.text.ParseException;

/**
 * Transformador espelho para datas.
 * 
 * @see ObjectFactory
 * @see ISODateFormat
 * @see AbstractTransformer
 */
class InternalDateTransformer extends AbstractTransformer implements ObjectFactory {
	/**
	 * This formatter is static and shared by every instance, so each use locks on it.
	 */
	protected static ISODateFormat dateFormat = new ISODateFormat();

	/*
	 * (non-Javadoc)
	 * 
	 * @see flexjson.ObjectFactory#instantiate(flexjson.ObjectBinder, java.lang.Object, java.lang.reflect.Type,
	 * java.lang.Class)
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public Object instantiate(final ObjectBinder pObjectBinder, final Object pValue, final Type pType,
			final Class pClass) {
		if (pValue != null) {
			try {
				// The shared formatter is not thread-safe.
				synchronized (dateFormat) {
					return dateFormat.parse(pValue.toString());
				}
			}
			catch (ParseException pErro) {
				// A text that does not match the ISO pattern raises DateParseException, which
				// wraps the cause.
				throw new DateParseException(pErro);
			}
		}

		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see flexjson.transformer.AbstractTransformer#transform( java.lang.Object)
	 */
	@Override
	public void transform(final Object pValue) {
		if (pValue == null) {
			// A null date is written as the bare JSON literal null, without quotes.
			this.getContext().write("null");
		}
		else {
			synchronized (dateFormat) {
				this.getContext().writeQuoted(dateFormat.format(pValue));
			}
		}
	}
}
