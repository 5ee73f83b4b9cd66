/*
 * Fills a text template from a map of named values using Groovy's SimpleTemplateEngine, which
 * accepts ${expr} and <%= expr %> tags with expressions such as ${itens * 2}. Each call creates a
 * new engine, so calls share no state.
 */
package br.com.evralor.api.template.business.service.impl;

import br.com.evralor.api.business.service.exception.ExceptionCodeConstants;
import br.com.evralor.api.business.service.exception.GenericRuntimeException;
import br.com.evralor.api.template.business.service.ITemplateService;

import groovy.text.SimpleTemplateEngine;

import java.util.Map;

/**
 * Preenche as tags do template (${nome}, <%= nome %>) com o motor de templates do Groovy.
 */
public class TemplateServiceImpl implements ITemplateService {

	private static final long serialVersionUID = -1736227309129837446L;

	@Override
	public String parseTemplate(String template, Map<String, Object> params) {
		try {
			return new SimpleTemplateEngine().createTemplate(template).make(params).toString();
		} catch (Exception pErro) {
			// Any failure, such as a syntax error or a tag naming a key absent from the map, is
			// rethrown as a GenericRuntimeException with code 0017 and the cause's message
			// appended.
			throw new GenericRuntimeException(ExceptionCodeConstants.EXCEPTION_CODE_0017, "Erro ao processar o template. " + pErro.getMessage(), pErro);
		}
	}

}
