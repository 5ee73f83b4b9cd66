/*
 * JAX-RS exception mapper that turns every uncaught Throwable into a JSON error response. After
 * injection, init reads two configuration flags once. toResponse then describes the current
 * request and passes that description and the flags to
 * ExceptionHandlerUtils.parseExceptionResponse, which builds the body and may record it through
 * the injected register service.
 */
package br.com.evralor.api.rest.gateway.handler;

import br.com.evralor.api.business.service.IRegisterTableService;
import br.com.evralor.api.gateway.properties.IConfigHolder;

import javax.annotation.PostConstruct;
import javax.inject.Inject;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

@Provider
public class ExceptionThrowableHandler implements ExceptionMapper<Throwable>
{

  @Inject
  protected IConfigHolder configHolder;
  @Inject
  protected IRegisterTableService registerTableService;
  protected boolean showStack;
  protected boolean saveErrors;
  @Context
  private HttpServletRequest request;

  @PostConstruct
  protected void init()
  {
    // A flag is on only when its key exists and reads true; missing keys leave stack traces hidden
    // and errors unsaved.
    this.showStack = (configHolder.hasConfiguration("error.showStacktrace")) && (configHolder.getBoolean("error.showStacktrace"));
    this.saveErrors = (configHolder.hasConfiguration("error.saveError")) && (configHolder.getBoolean("error.saveError"));
  }

  public Response toResponse(Throwable pException)
  {
    String uri = "URL NAO IDENTIFICADA";
    if (this.request != null) {
      // Request URL, HTTP method, client IP and User-Agent form one string used in the error body
      // and in log lines; without an injected request the fixed placeholder is kept.
      uri = this.request.getRequestURL().toString() + " - Method: " + this.request.getMethod() + " - IP: " + this.request.getRemoteAddr() + " - UserAgent: " + this.request.getHeader("User-Agent");
    }
    return ExceptionHandlerUtils.parseExceptionResponse(uri, this.showStack, pException, this.saveErrors, this.registerTableService);
  }
}
