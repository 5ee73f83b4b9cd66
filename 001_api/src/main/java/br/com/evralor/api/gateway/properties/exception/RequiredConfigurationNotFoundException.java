package br.com.evralor.api.gateway.properties.exception;

import br.com.evralor.api.business.service.exception.DeveloperException;
import br.com.evralor.api.business.service.exception.ExceptionCodeConstants;

/**
 * The Class RequiredConfigurationNotFoundException.
 */
public class RequiredConfigurationNotFoundException extends DeveloperException {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 4950962576584468002L;

    /**
     * Instantiates a new required configuration not found exception.
     *
     * @param pConfiguracao the configuracao
     */
    public RequiredConfigurationNotFoundException(String pConfiguracao) {
        // The key is quoted in the message under code 0028; key "db.url" gives "A configuração
        // 'db.url' NÃO foi encontrada!".
        super(ExceptionCodeConstants.EXCEPTION_CODE_0028, "A configuração '" + pConfiguracao + "' NÃO foi encontrada!");
    }

}
