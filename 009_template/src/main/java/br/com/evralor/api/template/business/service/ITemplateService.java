package br.com.evralor.api.template.business.service;

import br.com.evralor.api.business.service.IService;

import java.util.Map;

/**
 * Contract for filling a template's tags with values looked up by name in a map.
 */
public interface ITemplateService extends IService {

	/**
	 * Raliza o parse do template passado e substitui as tags com os valores
	 * contidos no mapeamento passado.
	 * 
	 * @param template
	 * @param params
	 */
	String parseTemplate(String template, Map<String, Object> params);

}
