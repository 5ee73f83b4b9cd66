/*
 * CRUD service for tenants keyed by Long, adding no operations.
 */
package br.com.evralor.api.business.service;

import br.com.evralor.api.business.model.ITenant;

public interface ITenantService extends ICrudService<Long, ITenant> {

}
