/*
 * Builds the JSON error payload and HTTP status for an exception raised while serving a REST
 * request. parseException fills the supplied ErrorMap with type, URI, an optional stack trace, and
 * the tenant and user from the security context. It then picks a status by exception kind and logs
 * every case except the entity and not-found ones. parseExceptionResponse wraps this: it creates
 * the map, adds the status code, optionally persists the serialized map, and returns a JSON
 * Response.
 */
package br.com.evralor.api.rest.gateway.handler;

import br.com.evralor.api.business.model.ErrorMap;
import br.com.evralor.api.business.service.IRegisterTableService;
import br.com.evralor.api.business.service.exception.EntityNotFoundException;
import br.com.evralor.api.business.service.exception.GenericRuntimeException;
import br.com.evralor.api.gateway.security.ContextResolver;
import br.com.evralor.api.gateway.util.ConvertUtils;
import br.com.evralor.api.gateway.util.ErrorUtils;

import javax.persistence.EntityExistsException;
import javax.ws.rs.ClientErrorException;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.core.Response;

import org.apache.log4j.Logger;

public abstract class ExceptionHandlerUtils {
	private static final Logger LOGGER = Logger.getLogger(ExceptionHandlerUtils.class);

	/**
	 * Matches by exact class name, ignoring case, on the exception itself or its direct cause
	 * only; a subclass, or a cause nested two levels deep, does not match.
	 */
	protected static boolean isExceptionThisType(Throwable pException, Class<?> pError) {
		return (pException.getClass().getName().equalsIgnoreCase(pError.getName())) || ((pException.getCause() != null) && (pException.getCause().getClass().getName().equalsIgnoreCase(pError.getName())));
	}

	public static Response.Status parseException(String pURI, boolean pShowStack, ErrorMap pResultMap, Throwable pException) {
		// Stays 400 for GenericRuntimeException and for any branch that does not override it.
		Response.Status status = Response.Status.BAD_REQUEST;
		try {
			pResultMap.put("type", pException.getClass().getName());
	
			pResultMap.put("uri", pURI);
			if (pShowStack)
				pResultMap.put("stacktrace", ErrorUtils.stacktraceToString(pException));
			String complement = " - URI: " + pURI;
			// Tenant and user, when the security context has them, go both into the body and into
			// the suffix appended to log messages.
			if (ContextResolver.hasTenant()) {
				pResultMap.put("tenant", ContextResolver.getTenant().getCode());
				complement = complement + " - Tenant: " + ContextResolver.getTenant().getCode();
			}
			if (ContextResolver.hasUser()) {
				pResultMap.put("user", ContextResolver.getUser().getEmail());
				complement = complement + " - Usuario: " + ContextResolver.getUser().getEmail();
			}
			if (isExceptionThisType(pException, EntityExistsException.class)) {
				status = Response.Status.NOT_ACCEPTABLE;
				String id = "UNKNOWN";
				// Takes the text between the first '#' and the first ']' as the duplicate key, so
				// a message ending in '#42]' reports 42; otherwise UNKNOWN is reported.
				if ((pException.getMessage() != null) && (pException.getMessage().contains("#")) && (pException.getMessage().contains("]"))) {
					id = pException.getMessage().substring(pException.getMessage().indexOf("#") + 1, pException.getMessage().indexOf("]"));
				}
				pResultMap.addErrorMessage("Já existe um registro com esta chave: " + id);
			} else if (isExceptionThisType(pException, EntityNotFoundException.class)) {
				status = Response.Status.NOT_FOUND;
				pResultMap.addErrorMessage(pException.getMessage());
			} else if ((pException instanceof NotFoundException)) {
				status = Response.Status.NOT_FOUND;
				pResultMap.remove("stacktrace");
			} else if ((pException instanceof ClientErrorException)) {
				// Keeps the HTTP status carried by the exception's own response, or 400 when the
				// enum has no such status (422, for one).
				Response.Status clientStatus = Response.Status.fromStatusCode(((ClientErrorException) pException).getResponse().getStatus());
				status = clientStatus != null ? clientStatus : Response.Status.BAD_REQUEST;
				pResultMap.addErrorMessage(pException.getMessage());
				LOGGER.error(pException.getMessage() + complement, pException);
			} else if ((pException instanceof GenericRuntimeException)) {
				pResultMap.addErrorMessage(pException.getMessage());
				LOGGER.error(pException.getMessage() + complement, pException);
			} else {
				// Anything else counts as unexpected: the status is 500, and the whole Throwable
				// goes to the map rather than just its message.
				status = Response.Status.INTERNAL_SERVER_ERROR;
				pResultMap.addErrorMessage(pException);
				LOGGER.error(pException.getMessage() + complement + " " + pURI, pException);
			}
		} catch (Throwable pErro) {
			LOGGER.error("Erro ao tratar exceção: " + pErro.getMessage(), pErro);
			LOGGER.error("Erro original: " + pException.getMessage() + " - " + pURI, pException);
		}
		return status;

	}

	public static Response parseExceptionResponse(String pURI, boolean pShowStack, Throwable pException, boolean pSaveErrors, IRegisterTableService pRegisterTableService) {
		ErrorMap result = new ErrorMap();
		Response.Status status = parseException(pURI, pShowStack, result, pException);
		// statusCode is added after classification, so both the saved record and the response body
		// carry it.
		result.put("statusCode", status.getStatusCode());
		if (pSaveErrors) {
			// Persists under the ERROR key only when enabled; pRegisterTableService is not touched
			// otherwise, so it may be null when pSaveErrors is false.
			pRegisterTableService.register("ERROR", ConvertUtils.serialize(result));
		}
		return Response.status(status).entity(result).type("application/json").build();
	}
}
