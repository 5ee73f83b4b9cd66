/*
 * Serves a description of the concrete resource class under the key "metadata". It is built by
 * RestUtil and then extended by subclasses through completarMetadata. An OPTIONS request and GET
 * /metadata return the same response.
 */
package br.com.evralor.api.rest.gateway.service.impl;

import br.com.evralor.api.business.model.ResultMap;
import br.com.evralor.api.business.model.ServiceMetadata;
import br.com.evralor.api.rest.gateway.service.IResource;
import br.com.evralor.api.rest.gateway.utils.RestUtil;

import javax.ws.rs.GET;
import javax.ws.rs.OPTIONS;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

import org.apache.log4j.Logger;

public class AbstractResource implements IResource {

	protected static final Logger LOGGER = Logger.getLogger(AbstractResource.class);

	protected ResultMap generateMetadata() {

		ResultMap resultMap = new ResultMap();
		// getClass() gives the runtime subclass, so the description matches the deployed resource
		// rather than this base class.
		ServiceMetadata metadata = RestUtil.describeServices(getClass());
		completarMetadata(metadata);
		resultMap.put("metadata", metadata);
		return resultMap;

	}

	/** {@inheritDoc} */
	@OPTIONS
	@Produces("application/json;charset=UTF-8")
	@Override
	public ResultMap metadataOptions() {

		return generateMetadata();

	}

	/** {@inheritDoc} */
	@Path("/metadata")
	@GET
	@Produces("application/json;charset=UTF-8")
	@Override
	public ResultMap metadataGet() {

		return generateMetadata();

	}

	/** Ponto de extensão para completar os metadados do serviço. */
	protected void completarMetadata(ServiceMetadata pMetadata) {

	}

}
