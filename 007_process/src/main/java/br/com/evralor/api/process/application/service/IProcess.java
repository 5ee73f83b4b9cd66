package br.com.evralor.api.process.application.service;

import br.com.evralor.api.process.domain.entity.ResultExecution;

import java.util.Map;

/**
 * Interface para todos os processos que devem ser processados.
 * 
 * 
 */
public interface IProcess {

	/**
	 * Executar o processo atual com os parametros informados.
	 * 
	 * @param pParametros
	 * @return Status da executacao.
	 */
	public ResultExecution execute(Map<String, Object> pParametros);
}
