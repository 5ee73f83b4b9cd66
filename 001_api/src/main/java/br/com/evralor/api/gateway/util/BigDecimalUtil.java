package br.com.evralor.api.gateway.util;

import br.com.evralor.api.business.service.exception.ExceptionCodeConstants;
import br.com.evralor.api.business.service.exception.GenericRuntimeException;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;

/**
 * Classe com metodos estaticos para uso com BigDecimal; DecimalFormat nao e thread-safe, por isso os
 * metodos sao synchronized
 * 
 */
public abstract class BigDecimalUtil {
	/**
	 * Formatter padrão. Formato leitura.
	 */
	protected static DecimalFormat NUMBER_FORMAT = new DecimalFormat();

	/**
	 * Formatter de dinheiro.
	 */
	protected static DecimalFormat MONEY_FORMAT = new DecimalFormat();

	/**
	 * Formatter de exportação. Usado para serializar e formato de ponto flutuante.
	 */
	protected static DecimalFormat EXPORT_FORMAT = new DecimalFormat();

	static {
		setMoneyFormat("#0.00", ',', '.', "R$");
		setNumberFormat("#0.00", ',', '.');
		setExportFormat("#0.00", '.');
	}

	/**
	 * Define o valor
	 * 
	 * @param pPattern
	 *            String
	 * @param pDecimalSeparator
	 *            separador de decimais
	 * @param pGroupSeparator
	 *            separador de grupo
	 */
	public static synchronized void setNumberFormat(final String pPattern, final char pDecimalSeparator, final char pGroupSeparator) {
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setDecimalSeparator(pDecimalSeparator);
		symbols.setGroupingSeparator(pGroupSeparator);

		NUMBER_FORMAT = new DecimalFormat(pPattern, symbols);
		// parse casts its result to BigDecimal
		NUMBER_FORMAT.setParseBigDecimal(true);
	}

	/**
	 * Define o formato de BigDecimal para exportação de valor. Exportar reproduz o padrao de ponto flutuante.
	 * 
	 * @param pPattern
	 *            Pattern
	 * @param pDecimalSeparator
	 *            separador de decimais
	 */
	public static synchronized void setExportFormat(final String pPattern, final char pDecimalSeparator) {
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setDecimalSeparator(pDecimalSeparator);

		EXPORT_FORMAT = new DecimalFormat(pPattern, symbols);
	}

	/**
	 * Define o formato de moeda.
	 * 
	 * @param pPattern
	 *            Pattern
	 * @param pDecimalSeparator
	 *            separador de decimais
	 * @param pGroupSeparator
	 *            separador de grupo
	 * @param pSymbol
	 *            Simbolo de moeda
	 */
	public static synchronized void setMoneyFormat(final String pPattern, final char pDecimalSeparator, final char pGroupSeparator,
			final String pSymbol) {
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setDecimalSeparator(pDecimalSeparator);
		symbols.setGroupingSeparator(pGroupSeparator);
		symbols.setCurrencySymbol(pSymbol);

		MONEY_FORMAT = new DecimalFormat(pPattern, symbols);
	}

	/**
	 * Formata o valor em formato de número para leitura.
	 * 
	 * @param pNumber
	 *            {@link BigDecimal}
	 * @return {@link String}
	 */
	public static synchronized String formatNumber(final BigDecimal pNumber) {
		return NUMBER_FORMAT.format(pNumber);
	}

	/**
	 * Exporta o valor no formato de ponto flutuante.
	 * 
	 * @param pNumber
	 *            {@link BigDecimal}
	 * @return {@link String}
	 */
	public static synchronized String exportNumber(final BigDecimal pNumber) {
		return EXPORT_FORMAT.format(pNumber);
	}

	/**
	 * Formata o valor em formato monetário.
	 * 
	 * @param pNumber
	 *            {@link BigDecimal}
	 * @return {@link String}
	 */
	public static synchronized String formatMoney(final BigDecimal pNumber) {
		return MONEY_FORMAT.format(pNumber);
	}

	/**
	 * Serializa um valor, usando o formato de exportação de número.
	 * 
	 * @param pNumber
	 *            {@link BigDecimal}
	 * @return {@link String}
	 */
	public static synchronized String serialize(final BigDecimal pNumber) {
		return EXPORT_FORMAT.format(pNumber);
	}

	/**
	 * Interpreta o valor numerico de uma string.
	 * 
	 * @param pValue
	 *            {@link String}
	 * @return {@link BigDecimal}
	 */
	public static synchronized BigDecimal parse(final String pValue) {
		try {
			return (BigDecimal) NUMBER_FORMAT.parse(pValue);
		}
		catch (ParseException pE) {
			throw new GenericRuntimeException(ExceptionCodeConstants.EXCEPTION_CODE_0029,
					"Erro ao fazer parse em numero. " + pE.getMessage(), pE);
		}
	}
}
