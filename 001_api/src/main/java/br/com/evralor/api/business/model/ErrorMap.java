/*
 * Adds error recording to the result envelope: each variant appends an ERROR message to the list
 * that ResultMap creates and marks the result as failed. When a Throwable is given, its printed
 * stack trace is stored under "stacktrace".
 */
package br.com.evralor.api.business.model;

import br.com.evralor.api.business.service.exception.GenericRuntimeException;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

public class ErrorMap extends ResultMap {
	
	public void addErrorMessage(GenericRuntimeException pError) {
		this.addErrorMessage(pError.getMessage(), pError);
	}
	
	@SuppressWarnings("unchecked")
	public void addErrorMessage(String pMessage, Throwable pError) {		
		put("success", false);
		((List<Message>) get("messages")).add(new Message("ERROR", pMessage));
		
		// A later error with a Throwable overwrites the stack trace stored by an earlier one.
		if (pError != null) {
			StringWriter stack = new StringWriter();
			pError.printStackTrace(new PrintWriter(stack));
			put("stacktrace", stack.toString());
		}
	}
	
	@Override
	public void addErrorMessage(String pMessage) {
		this.addErrorMessage(pMessage, null);
	}

	public void addErrorMessage(Throwable pError) {
		// A Throwable without a message is recorded by its class simple name.
		this.addErrorMessage(pError.getMessage() != null ? pError.getMessage() : pError.getClass().getSimpleName(), pError);
	}
	
}
