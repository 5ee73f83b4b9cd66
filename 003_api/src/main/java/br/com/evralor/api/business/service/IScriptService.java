/*
 * Declares Script CRUD, plus running raw or stored SQL and taking a database backup.
 */
package br.com.evralor.api.business.service;

import br.com.evralor.api.business.model.Script;

public interface IScriptService extends ICrudService<Long, Script> {
    String execute(String pSQL);
    String execute(Long pScript);
    String backup();
}
