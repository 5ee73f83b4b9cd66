package br.com.evralor.api.gateway.util;

import br.com.evralor.api.business.model.DataMap;
import br.com.evralor.api.business.model.EntityMetadata;
import br.com.evralor.api.business.model.FieldMetadata;
import br.com.evralor.api.business.model.IEntity;
import br.com.evralor.api.business.service.EntityMetadataCache;

import flexjson.JSONDeserializer;
import flexjson.JSONSerializer;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;

/**
 * Metodos parar conversao de tipos de objetos.
 * 
 */
public abstract class ConvertUtils {
	private static final Logger LOGGER = Logger.getLogger(ConvertUtils.class);

	/**
	 * Deserializador Padrao
	 */
	protected static JSONDeserializer<Map<String, Object>> jsonDeserialize;

	/**
	 * Serializador Padrao
	 */
	protected static JSONSerializer jsonSerialize;

	/**
	 * Acessa o deserializador JSON padrao
	 * 
	 * @return {@link JSONDeserializer}
	 */
	protected static JSONDeserializer getJSONDeserializer() {
		if (jsonDeserialize == null) {
			jsonDeserialize = new JSONDeserializer();
			jsonDeserialize.use(Date.class, new InternalDateTransformer());
			jsonDeserialize.use(Timestamp.class, new InternalDateTransformer());
			jsonDeserialize.use(java.sql.Date.class, new InternalDateTransformer());
		}

		return jsonDeserialize;
	}

	/**
	 * Acessa o serializador JSON padrao
	 * 
	 * @return {@link JSONSerializer}
	 */
	protected static JSONSerializer getJSONSerializer() {
		if (jsonSerialize == null) {
			jsonSerialize = new JSONSerializer();
			jsonSerialize.exclude("*.class", "*.objVersion", "*.version", "*.userAudit", "*.serialVersionUID");
			jsonSerialize.transform(new InternalDateTransformer(), Date.class, Timestamp.class, java.sql.Date.class);
		}

		return jsonSerialize;
	}

	/**
	 * Converte o valor para o tipo desejado
	 * 
	 * @param <T>
	 *            typed
	 * @param pType
	 *            Class
	 * @param pValue
	 *            Object
	 * 
	 * @return T
	 */
	public static <T> T convert(final Class<T> pType, final Object pValue) {
		return convert(pType.getName(), pValue);
	}

	/**
	 * Converte conforme o campo &agrave; um valor.
	 * 
	 * @param <T>
	 *            typed
	 * @param pFieldMetadata
	 *            {@link FieldMetadata}
	 * @param pValue
	 *            Object
	 * 
	 * @return T
	 */
	public static <T> T convert(final FieldMetadata pFieldMetadata, final Object pValue) {
		Object result = null;

		if (pValue != null) {
			if (pValue instanceof Collection) {
				result = pValue;
			}
			else if (String.class.getName().equals(pFieldMetadata.getType()) || pFieldMetadata.isFixed()) {
				result = convertString(pValue);
			}
			else if (Integer.class.getName().equals(pFieldMetadata.getType())) {
				result = convertInteger(pValue);
			}
			else if (Long.class.getName().equals(pFieldMetadata.getType())) {
				result = convertLong(pValue);
			}
			else if (Date.class.getName().equals(pFieldMetadata.getType())) {
				result = convertDate(pValue);
			}
			else if (Boolean.class.getName().equals(pFieldMetadata.getType())) {
				result = convertBoolean(pValue);
			}
			else if (BigDecimal.class.getName().equals(pFieldMetadata.getType())) {
				result = convertBigDecimal(pValue);
			}
			else {
				result = pValue;
			}
		}

		return (T) result;
	}

	/**
	 * Converte o valor para o tipo desejado
	 * 
	 * @param <T>
	 *            typed
	 * @param pType
	 *            String
	 * @param pValue
	 *            Object
	 * 
	 * @return T
	 */
	public static <T> T convert(final String pType, final Object pValue) {
		Object result = null;

		if (pValue != null) {
			if (String.class.getName().equals(pType)) {
				result = convertString(pValue);
			}
			else if (Integer.class.getName().equals(pType)) {
				result = convertInteger(pValue);
			}
			else if (Long.class.getName().equals(pType)) {
				result = convertLong(pValue);
			}
			else if (Date.class.getName().equals(pType)) {
				result = convertDate(pValue);
			}
			else if (Boolean.class.getName().equals(pType)) {
				result = convertBoolean(pValue);
			}
			else if (BigDecimal.class.getName().equals(pType)) {
				result = convertBigDecimal(pValue);
			}
			else {
				result = pValue;
			}
		}

		return (T) result;
	}

	/**
	 * Converte um parametro para string.
	 * 
	 * @param pValue
	 *            Object
	 * @return String
	 */
	public static String convertString(final Object pValue) {
		String result = null;

		if (pValue != null) {
			if (pValue instanceof String) {
				result = (String) pValue;
			}
			else {
				result = pValue.toString();
			}
		}

		return result;
	}

	/**
	 * Converte um parametro para Integer.
	 * 
	 * @param pValue
	 *            Object
	 * @return {@link Integer}
	 */
	public static Integer convertInteger(final Object pValue) {
		Integer result = null;

		if (pValue != null) {
			if (pValue instanceof Long) {
				result = ((Long) pValue).intValue();
			}
			else if (pValue instanceof Integer) {
				result = (Integer) pValue;
			}
			else if (pValue instanceof String) {
				result = Integer.valueOf((String) pValue);
			}
		}

		return result;
	}

	/**
	 * Converte o valor para Long
	 * 
	 * @param pValue
	 *            Object
	 * @return {@link Long}
	 */
	public static Long convertLong(final Object pValue) {
		Long result = null;

		if (pValue != null) {
			if (pValue instanceof Long) {
				result = (Long) pValue;
			}
			else if (pValue instanceof Integer) {
				result = ((Integer) pValue).longValue();
			}
			else if (pValue instanceof String) {
				result = Long.valueOf((String) pValue);
			}
		}

		return result;
	}

	/**
	 * Converte um parametro para Boolean.
	 * 
	 * @param pValue
	 *            Object
	 * @return {@link Boolean}
	 */
	public static Boolean convertBoolean(final Object pValue) {
		Boolean result = null;

		if (pValue != null) {
			if (pValue instanceof String) {
				result = Boolean.parseBoolean((String) pValue);
			}
			else if (pValue instanceof Boolean) {
				result = (Boolean) pValue;
			}
		}

		return result;
	}

	/**
	 * Converte um parametro para Date.
	 * 
	 * @param pValue
	 *            Object
	 * @return {@link Date}
	 */
	public static Date convertDate(final Object pValue) {
		Date result = null;

		if (pValue != null) {
			if (pValue instanceof Date) {
				result = (Date) pValue;
			}
			else if (pValue instanceof String) {
				result = DateUtil.convert((String) pValue);
			}
			else if (pValue instanceof Long) {
				result = new Date((Long) pValue);
			}
			else if (pValue instanceof Integer) {
				result = new Date(Long.parseLong(pValue.toString()));
			}
		}

		return result;
	}

	/**
	 * Converte o valor para BigDecimal
	 * 
	 * @param pValue
	 *            Object
	 * @return {@link BigDecimal}
	 */
	public static BigDecimal convertBigDecimal(final Object pValue) {
		BigDecimal result = null;

		if (pValue != null) {
			if (pValue instanceof String) {
				result = BigDecimalUtil.parse((String) pValue);
			}
			else if (pValue instanceof Integer) {
				result = BigDecimal.valueOf(Long.valueOf(pValue.toString()));
			}
			else if (pValue instanceof Long) {
				result = BigDecimal.valueOf((Long) pValue);
			}
			else if (pValue instanceof Double) {
				result = BigDecimal.valueOf((Double) pValue);
			}
			else if (pValue instanceof BigDecimal) {
				result = (BigDecimal) pValue;
			}
			else if (pValue instanceof Number) {
				result = new BigDecimal(pValue.toString());
			}

			result.setScale(2, RoundingMode.CEILING);
		}

		return result;
	}

	/**
	 * Converte um parametro para uma enumeracao.
	 * 
	 * @param <T>
	 *            Tipo de enum
	 * @param pEnum
	 *            Class
	 * @param pValue
	 *            Object
	 * @return {@link Enum}
	 */
	public static <T> T convertEnum(final Class<T> pEnum, final Object pValue) {
		T result = null;

		if (pValue != null) {
			if (pEnum.equals(pValue.getClass())) {
				result = (T) pValue;
			}
			else if (pValue instanceof String) {
				result = (T) Enum.valueOf((Class<Enum>) pEnum, (String) pValue);
			}
		}

		return result;
	}

	/**
	 * Converte a entidade para o mapeamento de atributos.
	 * 
	 * @param pReg
	 *            IEntity
	 * 
	 * @return Map
	 */
	public static <Key extends Serializable> DataMap<Key> convertToDataMap(final IEntity<Key> pReg) {
		DataMap<Key> result = null;

		try {
			Map<String, Object> map = PropertyUtils.describe(pReg);

			result = new DataMap<Key>(map);
			result.remove("class");
			result.remove("serialVersionUID");

			EntityMetadata metadata = EntityMetadataCache.get((Class<? extends IEntity>) pReg.getClass());
			if (metadata.hasLabelFields()) {
				result.put("LABEL_STRING", metadata.getLabelString(result));
			}
		}
		catch (Exception pErro) {
			LOGGER.error("Erro ao converter entidade para mapa.", pErro);
		}

		return result;
	}

	/**
	 * Verifica se determinada classe implementa um interface especificamente.
	 * 
	 * @param pClass
	 *            {@link Class}
	 * @param pClassname
	 *            {@link String}
	 * @return <code>true</code> se for instancia
	 */
	public static boolean isInstance(final Class<?> pClass, final String pClassname) {
		boolean isInstance = false;

		for (Class<?> it : pClass.getInterfaces()) {
			if (it.getName().equalsIgnoreCase(pClassname)) {
				isInstance = true;
				break;
			}
		}

		if (!isInstance) {
			for (Class<?> it : pClass.getDeclaredClasses()) {
				if (it.getName().equalsIgnoreCase(pClassname)) {
					isInstance = true;
					break;
				}
			}
		}

		return isInstance;
	}

	/**
	 * Converte a lista de entidades em um lista de dados.
	 * 
	 * @param pRegs
	 *            List<IEntity>
	 * @return List<DataMap>
	 */
	public static List<DataMap<?>> convertToListDataMap(final List<IEntity> pRegs) {
		List<DataMap<?>> result = new ArrayList<DataMap<?>>();

		for (IEntity it : pRegs) {
			result.add(convertToDataMap(it));
		}

		return result;
	}

	/**
	 * Formata um valor a ser apresentado numa interface.
	 * 
	 * @param pValue
	 *            Object
	 * @return {@link String}
	 */
	public static String formatToString(final Object pValue) {
		String formated = pValue.toString();

		if (pValue instanceof BigDecimal) {
			formated = BigDecimalUtil.formatNumber((BigDecimal) pValue);
		}
		else if (pValue instanceof Date) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime((Date) pValue);
			if ((calendar.get(Calendar.HOUR_OF_DAY) > 0) || (calendar.get(Calendar.MINUTE) > 0)) {
				formated = DateUtil.formatDateTime((Date) pValue);
			}
			else {
				formated = DateUtil.formatDate((Date) pValue);
			}
		}
		else if (pValue instanceof Boolean) {
			formated = (((Boolean) pValue) ? "Sim" : "Não");
		}
		else if (pValue instanceof Enum) {
			formated = StringUtils.capitalizeU(StringUtils.breakSnakeCase(((Enum<?>) pValue).name().toLowerCase()));
		}

		return formated;
	}

	/**
	 * Deserializa o objeto JSon
	 * 
	 * @param pJSON
	 *            {@link String}
	 * @return {@link DataMap}
	 */
	public static DataMap<?> deserializeJSON(final String pJSON) {
		return new DataMap<Serializable>(deserializeToMap(pJSON));
	}

	/**
	 * Deserializa para um mapeamento generico para o JSON.
	 * 
	 * @param pJSON
	 *            {@link String}
	 * @return {@link Map}
	 */
	public static Map<String, Object> deserializeToMap(final String pJSON) {
		return (Map<String, Object>) getJSONDeserializer().deserialize(pJSON, Map.class);
	}

	/**
	 * Gera a estrutura no formato json.
	 * 
	 * @param pData
	 *            {@link Object}
	 * @return String
	 */
	public static String serializeToJSON(final Object pData) {
		return getJSONSerializer().deepSerialize(pData);
	}

	/**
	 * Converte o objeto em um mapeamento de valores.
	 * 
	 * @param pParameter
	 *            Object
	 * @return Map
	 */
	public static Map<String, Object> convertToMap(final Object pParameter) {
		Map<String, Object> map = null;

		try {
			map = PropertyUtils.describe(pParameter);
			map.remove("class");
			map.remove("serialVersionUID");
		}
		catch (Exception pErro) {
			map = new HashMap<String, Object>();
			LOGGER.error("Erro ao converter entidade para mapa.", pErro);
		}

		return map;
	}

	/**
	 * Deserializa o JSON e converte para a classe desejada.
	 * 
	 * @param <T>
	 *            Tipo de objeto
	 * @param pJSON
	 *            String
	 * @param pResult
	 *            Classe esperada como resultado
	 * @return objeto do tipo esperado
	 */
	public static <T extends Serializable> T deserializeJSON(final String pJSON, final Class<T> pResult) {
		return (T) getJSONDeserializer().deserialize(pJSON, pResult);
	}

	/**
	 * Serializa um valor com base em seu metadata. Exportar reproduz o padrao de ponto flutuante.
	 * 
	 * @param pValue
	 *            Object
	 * @param pFieldMetadata
	 *            {@link FieldMetadata}
	 * @return {@link String}
	 */
	public static String serializeField(final Object pValue, final FieldMetadata pFieldMetadata) {
		String result = "";

		if (pValue != null) {
			if (pValue instanceof Collection) {
				result = pValue.toString();
			}
			else if (String.class.getName().equals(pFieldMetadata.getType()) || pFieldMetadata.isFixed()) {
				result = pValue.toString();
			}
			else if (Integer.class.getName().equals(pFieldMetadata.getType())) {
				result = pValue.toString();
			}
			else if (Long.class.getName().equals(pFieldMetadata.getType())) {
				result = pValue.toString();
			}
			else if (Date.class.getName().equals(pFieldMetadata.getType())) {
				result = DateUtil.serialize((Date) pValue);
			}
			else if (Boolean.class.getName().equals(pFieldMetadata.getType())) {
				result = pValue.toString();
			}
			else if (BigDecimal.class.getName().equals(pFieldMetadata.getType())) {
				result = BigDecimalUtil.serialize((BigDecimal) pValue);
			}
			else {
				result = pValue.toString();
			}
		}

		return result;
	}

	/**
	 * Serializa qualquer objeto.
	 * 
	 * @param pValue
	 *            Object
	 * @return {@link String}
	 */
	public static String serialize(final Object pValue) {
		String result = null;

		if (pValue != null) {
			if (pValue instanceof Collection) {
				result = pValue.toString();
			}
			else if (pValue instanceof Date) {
				result = DateUtil.serialize((Date) pValue);
			}
			else if (pValue instanceof BigDecimal) {
				result = BigDecimalUtil.serialize((BigDecimal) pValue);
			}
			else {
				result = pValue.toString();
			}
		}

		return result;
	}
}
