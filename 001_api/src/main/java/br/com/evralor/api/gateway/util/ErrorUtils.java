package br.com.evralor.api.gateway.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Funcoes utilitarias para gerenciamento de erros.
 * 
 */
public abstract class ErrorUtils {
	/**
	 * Converte o stackTrace da exception em uma String
	 * 
	 * @param pError
	 *            {@link Throwable}
	 * 
	 * @return {@link String}
	 */
	public static String stacktraceToString(final Throwable pError) {
		StringWriter writer = new StringWriter();
		writer.append("Message: " + pError.getMessage() + "\nStacktrace: ");

		PrintWriter pw = new PrintWriter(writer);
		pError.printStackTrace(pw);

		return writer.toString();
	}
}
