/*
 * Supplies the Jackson ObjectMapper that the JAX-RS runtime uses to read and write JSON. The
 * constructor builds two mappers once, and getContext hands out the default one for every type, so
 * all configuration happens here and the mapper is shared across requests. The default mapper
 * writes indented output, writes enums by toString, writes dates and BigDecimal values as strings
 * through the nested serializers, and applies named property filters. The second mapper wraps root
 * values and reads both Jackson and JAXB annotations.
 */
package br.com.evralor.api.rest.gateway.provider;

import br.com.evralor.api.gateway.util.BigDecimalUtil;
import br.com.evralor.api.gateway.util.DateUtil;
import br.com.evralor.api.gateway.util.ISODateFormat;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.AnnotationIntrospector;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.ser.impl.SimpleBeanPropertyFilter;
import com.fasterxml.jackson.databind.ser.impl.SimpleFilterProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.fasterxml.jackson.module.jaxb.JaxbAnnotationIntrospector;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;

import javax.ws.rs.ext.ContextResolver;
import javax.ws.rs.ext.Provider;

@Provider
public class JSONProvider implements ContextResolver<ObjectMapper> {

	/**
	 * Shared by all requests; ObjectMapper is safe for concurrent use once configured, so it is
	 * not reconfigured after construction.
	 */
	final ObjectMapper defaultObjectMapper;

	final ObjectMapper combinedObjectMapper;

	public JSONProvider() {
		this.defaultObjectMapper = createDefaultMapper();
		this.combinedObjectMapper = createCombinedObjectMapper();
	}

	@Override
	public ObjectMapper getContext(Class<?> type) {
		return defaultObjectMapper;
	}

	private ObjectMapper createCombinedObjectMapper() {
		ObjectMapper result = new ObjectMapper();
		// Output becomes an object keyed by the root name, so a value whose root name is user is
		// written as {"user":{...}}, and input must arrive wrapped the same way.
		result.configure(SerializationFeature.WRAP_ROOT_VALUE, true);
		result.configure(DeserializationFeature.UNWRAP_ROOT_VALUE, true);

		result.setAnnotationIntrospector(createJaxbJacksonAnnotationIntrospector());
		return result;
	}

	private AnnotationIntrospector createJaxbJacksonAnnotationIntrospector() {
		final AnnotationIntrospector jaxbIntrospector = new JaxbAnnotationIntrospector(TypeFactory.defaultInstance());
		final AnnotationIntrospector jacksonIntrospector = new JacksonAnnotationIntrospector();
		// In the pair the Jackson introspector is primary, so Jackson annotations win where both
		// kinds are present and JAXB annotations fill in the rest.
		return AnnotationIntrospector.pair(jacksonIntrospector, jaxbIntrospector);
	}

	/**
	 * Default mapper
	 */
	private ObjectMapper createDefaultMapper() {
		ObjectMapper result = new ObjectMapper();

		result.enable(SerializationFeature.INDENT_OUTPUT);
		// Enums are written with toString() rather than name(), so overriding toString changes the
		// JSON.
		result.enable(SerializationFeature.WRITE_ENUMS_USING_TO_STRING);
		// Values that implement Closeable are closed after being written.
		result.enable(SerializationFeature.CLOSE_CLOSEABLE);
		result.enable(SerializationFeature.WRITE_NULL_MAP_VALUES);
		// Dates become text: incoming date strings are parsed with ISODateFormat, while outgoing
		// dates go through the DateModule serializers registered below, which take precedence over
		// the date format.
		result.disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);
		result.setDateFormat(new ISODateFormat());
		result.registerModule(new DateModule());
		result.registerModule(new BigDecimalModule());
		result.writer(new ISODateFormat());
		SimpleFilterProvider filterProvider = new SimpleFilterProvider();
		// ADD FILTER PROVIDER
		filterProvider.setFailOnUnknownId(false);
		filterProvider.addFilter("ignoreClass",
				SimpleBeanPropertyFilter.serializeAllExcept("class"));
		// ignoreVersion drops both the objVersion and the version properties.
		filterProvider.addFilter("ignoreVersion",
				SimpleBeanPropertyFilter.serializeAllExcept("objVersion", "version"));
		filterProvider.addFilter("ignoreAudit",
				SimpleBeanPropertyFilter.serializeAllExcept("userAudit"));
		filterProvider.addFilter("ignoreAudit",
				SimpleBeanPropertyFilter.serializeAllExcept("userAudit"));
		result.setFilters(filterProvider);
		return result;
	}

	/**
	 * Non-static inner serializers can be created only through a JSONProvider instance, as the
	 * modules do inside createDefaultMapper.
	 */
	protected class DateSerializer extends StdSerializer<Date> {

		public DateSerializer() {
			super(java.util.Date.class);
		}

		@Override
		public void serialize(Date pValue, JsonGenerator pJsonGenerator,
				SerializerProvider pProvider) throws IOException {
			// Formatting is delegated to DateUtil.serialize, and the result is written as a JSON
			// string, not a number.
			pJsonGenerator.writeString(DateUtil.serialize(pValue));
		}
	}

	protected class DateSQLSerializer extends StdSerializer<java.sql.Date> {

		public DateSQLSerializer() {
			super(java.sql.Date.class);
		}

		@Override
		public void serialize(java.sql.Date pValue, JsonGenerator pJsonGenerator,
				SerializerProvider pProvider) throws IOException {
			pJsonGenerator.writeString(DateUtil.serialize(pValue));
		}
	}

	protected class TimestampSerializer extends StdSerializer<java.sql.Timestamp> {

		public TimestampSerializer() {
			super(java.sql.Timestamp.class);
		}

		@Override
		public void serialize(java.sql.Timestamp pValue, JsonGenerator pJsonGenerator,
				SerializerProvider pProvider) throws IOException {
			pJsonGenerator.writeString(DateUtil.serialize(pValue));
		}
	}

	protected class DateModule extends SimpleModule {

		public DateModule() {
			// Timestamp and java.sql.Date extend java.util.Date; separate entries bind each class
			// to its own serializer instead of letting the lookup fall back to the Date one.
			addSerializer(Date.class, new DateSerializer());
			addSerializer(Timestamp.class, new TimestampSerializer());
			addSerializer(java.sql.Date.class, new DateSQLSerializer());
		}
	}

	protected class BigDecimalSerializer extends StdSerializer<BigDecimal> {

		public BigDecimalSerializer() {
			super(BigDecimal.class);
		}

		@Override
		public void serialize(BigDecimal pValue, JsonGenerator pJsonGenerator,
				SerializerProvider pProvider) throws IOException {
			// BigDecimal is written as a quoted string from BigDecimalUtil.exportNumber, not as a
			// JSON number, so clients must parse the text.
			pJsonGenerator.writeString(BigDecimalUtil.exportNumber(pValue));
		}
	}

	protected class BigDecimalModule extends SimpleModule {

		public BigDecimalModule() {
			addSerializer(BigDecimal.class, new BigDecimalSerializer());
		}
	}

}
