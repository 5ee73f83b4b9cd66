/*
 * A SimpleDateFormat fixed to the pattern yyyy-MM-dd'T'HH:mm:ssZZ for dates exchanged as text. Its
 * format override only delegates to the superclass, so output matches a plain SimpleDateFormat.
 */
package br.com.evralor.api.gateway.util;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formatador de data ISO.
 * 
 * @see SimpleDateFormat
 * 
 */
public class ISODateFormat extends SimpleDateFormat {
	/**
	 * ISO
	 */
	protected static final String ISO_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZZ";

	public ISODateFormat() {
		// ZZ writes the zone as a numeric offset without a colon, such as -0300.
		super(ISO_FORMAT);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.text.SimpleDateFormat#format(java.util. Date, java.lang.StringBuffer, java.text.FieldPosition)
	 */
	@Override
	public StringBuffer format(final Date pDate, final StringBuffer pToAppendTo, final FieldPosition pFieldPosition) {
		return super.format(pDate, pToAppendTo, pFieldPosition);
	}
}
