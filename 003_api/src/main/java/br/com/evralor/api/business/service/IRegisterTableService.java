/*
 * Declares CRUD for RegisterTable entries, plus shortcuts that record a code, a value and optional
 * additional text.
 */
package br.com.evralor.api.business.service;

import br.com.evralor.api.business.model.RegisterTable;

public interface IRegisterTableService extends ICrudService<Long, RegisterTable> {
    void register(String pCode, String pValue);
    void register(String pCode, String pValue, String pAditional);
}
