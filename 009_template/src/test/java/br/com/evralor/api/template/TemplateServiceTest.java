/*
 * Runs the template service, taken straight from its configuration class, against a map with two
 * keys.
 */
package br.com.evralor.api.template;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import br.com.evralor.api.business.service.exception.GenericRuntimeException;
import br.com.evralor.api.template.business.service.ITemplateService;
import br.com.evralor.api.template.gateway.configuration.ApiTemplateConfiguration;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Templates filled with the values of a map.
 */
class TemplateServiceTest {

	private final ITemplateService service = new ApiTemplateConfiguration().createTemplateService();

	@Test
	void fillsTheTagsWithTheMapValues() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("nome", "Maria");
		params.put("itens", 3);
		// itens is 3, so ${itens * 2} evaluates to 6, and both tag styles fill in values.
		assertEquals("Olá Maria, 3 itens: 6", this.service.parseTemplate("Olá ${nome}, <%= itens %> itens: ${itens * 2}", params));
		// A tag naming a key missing from the map fails instead of rendering blank.
		assertThrows(GenericRuntimeException.class, () -> this.service.parseTemplate("Olá ${ausente}", params));
	}

}
