/*
 * Checks the metadata that EntityMetadataCache builds from entity annotations, the map-to-entity
 * conversion in MetadataEntityUtil, and the Validator rules that use the same column limits.
 * RegisterTable serves as an ordinary entity, and ITenant with ViewTenant serves as an interface
 * paired with a plain view.
 */
package br.com.evralor.api.gateway;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.evralor.api.business.model.DataMap;
import br.com.evralor.api.business.model.EntityMetadata;
import br.com.evralor.api.business.model.FieldMetadata;
import br.com.evralor.api.business.model.ITenant;
import br.com.evralor.api.business.model.RegisterTable;
import br.com.evralor.api.business.model.Tenant;
import br.com.evralor.api.business.model.view.ViewTenant;
import br.com.evralor.api.business.service.EntityMetadataCache;
import br.com.evralor.api.business.service.exception.ValidationException;
import br.com.evralor.api.gateway.util.MetadataEntityUtil;
import br.com.evralor.api.gateway.validation.Validator;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.junit.jupiter.api.Test;

/**
 * Entity metadata from the annotations, and the validation it drives.
 */
class MetadataValidationTest {

	@Test
	void describesFieldsKeyRequiredSizesSearchAndLabels() {
		EntityMetadata metadata = EntityMetadataCache.get(RegisterTable.class);
		assertEquals("Tabela de Registros", metadata.getLabel());
		assertEquals("id", metadata.getKeyField().getFieldName());
		FieldMetadata code = metadata.getEntityField("code");
		assertEquals("Código", code.getLabel());
		assertEquals(String.class.getName(), code.getType());
		assertEquals(255, code.getSize());
		assertTrue(code.isRequired());
		// value gives 0 because describeField records a size only for a String with @Column and no
		// @Lob.
		assertEquals(0, metadata.getEntityField("value").getSize());
		assertFalse(metadata.getEntityField("aditional").isRequired());
		// Converting through the field metadata turns ISO date text into a Date.
		assertEquals(Date.class, metadata.getEntityField("dateCreated").convert("2020-01-02").getClass());
		assertFalse(metadata.hasSearchFields());

		EntityMetadata tenant = EntityMetadataCache.get(ITenant.class, ViewTenant.class);
		// ITenant is an interface, so getFields finds no instance fields; all five plain fields
		// come from ViewTenant.
		assertFalse(tenant.hasEntityFields());
		assertEquals(5, tenant.getPlainFields().size());
		// Only code and name carry @FieldTextSearch.
		assertEquals(2, tenant.getSearchFields().size());
		DataMap<Long> row = new DataMap<Long>();
		row.put("code", "ACME");
		row.put("name", "Acme");
		// The label joins the identifier fields, code and then name, with a space.
		assertEquals("ACME Acme", tenant.getLabelString(row));
		// A second lookup with the same pair of classes returns an equal metadata object.
		assertEquals(tenant, EntityMetadataCache.get(ITenant.class, ViewTenant.class));
	}

	@Test
	void convertsAndFillsTheEntityFromAMap() {
		RegisterTable entity = new RegisterTable("a", "b", null);
		DataMap<Long> map = new DataMap<Long>();
		map.put("value", 10);
		map.put("dateCreated", "2020-01-02");
		map.put("unknown", "x");
		// A null repository is enough here because none of the keys names an entity reference
		// field, so findById is never reached.
		MetadataEntityUtil.convertValues(null, RegisterTable.class, map);
		// The Integer 10 becomes the String "10" because value is a String field.
		assertEquals("10", map.get("value"));
		MetadataEntityUtil.fillPossibleValues(entity, map);
		assertEquals("10", entity.getValue());
		// code is absent from the map, so the "a" set by the constructor survives
		// fillPossibleValues.
		assertEquals("a", entity.getCode());
		// "unknown" matches no field, so both calls ignore it.
		assertEquals(map.get("dateCreated"), entity.getDateCreated());
	}

	@Test
	void validatorChecksNullEmptyLengthsAndJpaConstraints() {
		// Every rule passes, maxLength accepts null, and build throws only when some rule has
		// failed.
		new Validator().notNull("a", 1).notEmpty("b", Arrays.asList(1)).minLength("c", 2, "ab").maxLength("d", 2, null).build();
		ValidationException error = assertThrows(ValidationException.class,
				() -> new Validator().notNull("a", null).notEmpty("b", "").notEmpty("c", Collections.emptyList()).minLength("d", 3, "ab").build());
		assertTrue(error.getMessage().contains("Campo 'd' tem tamanho minimo de 3."));
		assertTrue(error.getMessage().contains("Campo 'c' é obrigatório."));

		// 256 characters is one more than code's length of 255.
		char[] tooLong = new char[256];
		Arrays.fill(tooLong, 'x');
		assertTrue(assertThrows(ValidationException.class, () -> new Validator().constraintsJPA(new RegisterTable(new String(tooLong), "v", null)).build())
				.getMessage().contains("Campo 'code' tem tamanho maximo de 255."));
		assertTrue(assertThrows(ValidationException.class, () -> new Validator().constraintsJPA(new RegisterTable("c", null, null)).build()).getMessage()
				.contains("Campo 'value' é obrigatório."));
		// Tenant's constructor validates itself, and a 22-character code exceeds the 20-character
		// code column.
		assertThrows(ValidationException.class, () -> new Tenant("Nome", null, null, "CODIGO-LONGO-DEMAIS-21"));
		// constraintsJPA(null) is accepted and adds no error.
		new Validator().constraintsJPA(new RegisterTable("c", "v", null)).constraintsJPA(null).build();
	}

}
