/*
 * Exposes an entity's read operations over JAX-RS: fetch by id, a paged list, and an unpaged list
 * of values, each reachable by GET with query parameters or by POST with a JSON body. Subclasses
 * supply the service through getService. Every record read passes through cleanRecord before it is
 * placed in a ResultMap. Listings combine the request filters with getStaticFilters and use
 * getDefaultOrder as the fallback order. The metadata response is extended with the service's
 * entity metadata.
 */
package br.com.evralor.api.rest.gateway.service.impl;

import br.com.evralor.api.business.model.DataMap;
import br.com.evralor.api.business.model.IEntity;
import br.com.evralor.api.business.model.ResultMap;
import br.com.evralor.api.business.model.ServiceMetadata;
import br.com.evralor.api.business.service.IReadOnlyService;
import br.com.evralor.api.gateway.persistence.repository.By;
import br.com.evralor.api.gateway.persistence.repository.Order;
import br.com.evralor.api.gateway.util.ConvertUtils;
import br.com.evralor.api.rest.business.model.RestDoc;
import br.com.evralor.api.rest.gateway.service.IReadOnlyResourceService;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import javax.ws.rs.BeanParam;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;

public abstract class AbstractReadOnlyResource<Key extends Serializable, Entity extends IEntity<Key>> extends AbstractResource
        implements IReadOnlyResourceService<Key> {

	private static final long serialVersionUID = 5255012416492424510L;

	/** Ponto de extensão para ajustar cada registro antes de devolvê-lo. */
	protected void cleanRecord(DataMap<Key> pRecord) {

	}

	/**
	 * Stores the plain record under "record" only when findPlainById returns one; on null the map
	 * is left without that key, so the caller receives an otherwise empty result.
	 */
	protected void findById(Key pId, ResultMap pResultMap) {

		DataMap<Key> record = getService().findPlainById(pId);
		if (record != null) {
			cleanRecord(record);
			pResultMap.put("record", record);
		}

	}

	/** {@inheritDoc} */
	@Path("/{id}")
	@GET
	@RestDoc("Get model")
	@Produces("application/json;charset=UTF-8")
	@Override
	public ResultMap get(@PathParam("id") Key pId) {

		ResultMap resultMap = new ResultMap();
		findById(pId, resultMap);
		return resultMap;

	}

	protected abstract IReadOnlyService<Key, Entity> getService();

	protected DataMap<Key> jsonToMap(String pBody) {

		return (DataMap<Key>) ConvertUtils.deserializeJSON(pBody);

	}

	/** Filtros fixos aplicados a toda listagem; nenhum por padrão. */
	protected Map<String, Object> getStaticFilters() {

		return null;

	}

	protected ResultMap mountList(SearchParametersTO pSearch) {

		ResultMap resultMap = new ResultMap();
		// Filters are parsed once and reused for both the page query and the count, so the count
		// matches the listed records, static filters included.
		By[] bys = pSearch.parseBys(getStaticFilters());
		List<DataMap<Key>> list = getService().findPlainBy(pSearch.getPageIndex(), pSearch.getPageSize(), pSearch.getSearch(),
		        pSearch.parseOrder(getDefaultOrder()), bys);
		if (list != null && !list.isEmpty()) {
			for (DataMap<Key> it : list) {
				cleanRecord(it);
			}
		}
		resultMap.put("list", list);
		// The count takes no page arguments, so it is the total number of matches, while "list"
		// holds only the requested page.
		resultMap.put("count", getService().countPlainBy(pSearch.getSearch(), bys));
		return resultMap;

	}

	protected Order getDefaultOrder() {

		// Subclasses override this to change the order used by listings when the request gives
		// none.
		return new Order("id", false);

	}

	/** {@inheritDoc} */
	@GET
	@RestDoc("List entitys")
	@Produces("application/json;charset=UTF-8")
	@Override
	public ResultMap listGet(@BeanParam SearchParametersTO pParameters) {

		return mountList(pParameters);

	}

	/** {@inheritDoc} */
	@Path("/list")
	@POST
	@RestDoc("List entitys")
	@Consumes("application/json;charset=UTF-8")
	@Produces("application/json;charset=UTF-8")
	@Override
	public ResultMap listPost(String pBody) {

		return mountList(new SearchParametersTO(jsonToMap(pBody)));

	}

	/** {@inheritDoc} */
	@Path("/lov")
	@GET
	@RestDoc("List entitys")
	@Consumes("application/json;charset=UTF-8")
	@Produces("application/json;charset=UTF-8")
	@Override
	public ResultMap lovGet(@BeanParam SearchParametersTO pParameters) {

		// Removes the page limit so a list of values returns every matching record.
		pParameters.toUnlimedPageSize();
		return mountList(pParameters);

	}

	/** {@inheritDoc} */
	@Path("/lov")
	@POST
	@RestDoc("List entitys")
	@Consumes("application/json;charset=UTF-8")
	@Produces("application/json;charset=UTF-8")
	@Override
	public ResultMap lovPost(String pBody) {

		SearchParametersTO searchParametersTO = new SearchParametersTO(jsonToMap(pBody));
		searchParametersTO.toUnlimedPageSize();
		return mountList(searchParametersTO);

	}

	/** {@inheritDoc} */
	@Override
	protected void completarMetadata(ServiceMetadata pMetadata) {

		// Adds the entity's field metadata to the class description, so both OPTIONS and GET
		// /metadata also describe the data.
		pMetadata.setEntity(getService().getEntityMetadata());

	}

}
