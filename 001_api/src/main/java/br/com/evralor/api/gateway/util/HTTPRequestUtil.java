package br.com.evralor.api.gateway.util;

/**
 * Utilidades para o contexto da requisicao.<br>
 * 
 */
public abstract class HTTPRequestUtil {
}
