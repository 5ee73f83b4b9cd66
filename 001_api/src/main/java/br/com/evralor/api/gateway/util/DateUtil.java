package br.com.evralor.api.gateway.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Mantem atributos e tipos de conversao relacionados a DATE.
 * 
 */
public abstract class DateUtil {
	/** Formatos gerais de Datas; SimpleDateFormat nao e thread-safe, por isso os metodos sao synchronized */
	protected static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy");
	protected static final SimpleDateFormat DATETIME_FORMAT = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	protected static final SimpleDateFormat YEARMONTH_FORMAT = new SimpleDateFormat("yyyyMM");
	protected static final SimpleDateFormat YEAR_FORMAT = new SimpleDateFormat("yyyy");
	protected static final SimpleDateFormat MONTH_FORMAT = new SimpleDateFormat("MM");
	protected static final SimpleDateFormat DAY_FORMAT = new SimpleDateFormat("dd");

	/**
	 * Formato de exportação
	 */
	protected static final SimpleDateFormat SDF_ISO_DATE_FORMAT = new ISODateFormat();

	/** Formato dos campos */
	protected static final SimpleDateFormat SDF_DATETIME_BARRA = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	protected static final SimpleDateFormat SDF_DATETIME_TRACO = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	protected static final SimpleDateFormat SDF_DATETIME_ISO = new ISODateFormat();
	protected static final SimpleDateFormat SDF_DATE_BARRA = new SimpleDateFormat("yyyy/MM/dd");
	protected static final SimpleDateFormat SDF_DATE_TRACO = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Formato padrao de data.
	 * 
	 * @param pFormat
	 *            String
	 */
	public static synchronized void setFormatDate(final String pFormat) {
		DATE_FORMAT.applyPattern(pFormat);
	}

	/**
	 * Formato padrao para data e hora.
	 * 
	 * @param pFormat
	 *            String
	 */
	public static synchronized void setFormatDateTime(final String pFormat) {
		DATETIME_FORMAT.applyPattern(pFormat);
	}

	/**
	 * @return {@link Date}
	 */
	public static Date newDate() {
		return new Date();
	}

	/**
	 * Formata uma data no padrao dd/MM/yyyy.
	 * 
	 * @param pDate
	 *            Date
	 * @return String
	 */
	public static synchronized String formatDate(final Date pDate) {
		return DATE_FORMAT.format(pDate);
	}

	/**
	 * Formata uma data completa no padrao dd/MM/yyyy HH:mm:ss
	 * 
	 * @param pDate
	 *            Date
	 * @return String
	 */
	public static synchronized String formatDateTime(final Date pDate) {
		return DATETIME_FORMAT.format(pDate);
	}

	/**
	 * Converte data em formato ISO.
	 * 
	 * @param pDate
	 *            String
	 * @return Date
	 */
	public static synchronized Date convert(final String pDate) {
		Date value = null;

		if ((pDate != null) && !pDate.isEmpty()) {
			try {
				// 2013-04-30T00:00:00-03:00
				value = SDF_ISO_DATE_FORMAT.parse(pDate);
			}
			catch (ParseException pErro) {
				try {
					// formato padrao sem milisegundos
					value = SDF_DATETIME_BARRA.parse(pDate);
				}
				catch (ParseException pErro2) {
					try {
						// formato padrao sem milisegundos
						value = SDF_DATETIME_TRACO.parse(pDate);
					}
					catch (ParseException pErro3) {
						try {
							// formato padrao sem milisegundos
							value = SDF_DATE_BARRA.parse(pDate);
						}
						catch (ParseException pErro4) {
							try {
								// formato padrao sem milisegundos
								value = SDF_DATE_TRACO.parse(pDate);
							}
							catch (ParseException pErro5) {
								try {
									// formato ISO
									value = SDF_DATETIME_ISO.parse(pDate);
								}
								catch (ParseException pErro6) {}
							}
						}
					}
				}
			}
		}

		return value;
	}

	/**
	 * Formata a data para yyyyMM
	 * 
	 * @param pDate
	 *            Date
	 * @return String
	 */
	public static synchronized String formatToYearMonth(final Date pDate) {
		return YEARMONTH_FORMAT.format(pDate);
	}

	/**
	 * Formata a data para yyyy
	 * 
	 * @param pDate
	 *            Date
	 * @return String
	 */
	public static synchronized String formatToYear(final Date pDate) {
		return YEAR_FORMAT.format(pDate);
	}

	/**
	 * Formata a data para MM
	 * 
	 * @param pDate
	 *            Date
	 * @return String
	 */
	public static synchronized String formatToMonth(final Date pDate) {
		return MONTH_FORMAT.format(pDate);
	}

	/**
	 * Formata a data para dd
	 * 
	 * @param pDate
	 *            Date
	 * @return String
	 */
	public static synchronized String formatToDay(final Date pDate) {
		return DAY_FORMAT.format(pDate);
	}

	/**
	 * Serializa um valor de data.
	 * 
	 * @param pValue
	 *            D
	 * @return {@link String}
	 */
	public static synchronized String serialize(final Date pValue) {
		return SDF_DATETIME_ISO.format(pValue);
	}

	/**
	 * Obtem o offset atual a partir do timezone
	 * 
	 * @return offset
	 */
	public static String getCurrentTimezoneOffset() {
		TimeZone tz = TimeZone.getDefault();
		Calendar cal = GregorianCalendar.getInstance(tz);
		int offsetInMillis = tz.getOffset(cal.getTimeInMillis());

		String offset = String.format("%02d:%02d", Math.abs(offsetInMillis / 3600000),
				Math.abs((offsetInMillis / 60000) % 60));

		offset = (offsetInMillis >= 0 ? "+" : "-") + offset;
		return offset;
	}
}
