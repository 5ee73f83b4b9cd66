/*
 * Collects the outcome of one process run: a status, SUCCESS by default, and a growing log. fail
 * adds a message and switches the status to ERROR, and no method here switches it back.
 */
package br.com.evralor.api.process.domain.entity;

import br.com.evralor.api.business.model.ITO;
import br.com.evralor.api.gateway.util.ConvertUtils;

import java.util.Date;

public class ResultExecution implements ITO {

	protected ProcessStatus status;
	protected StringBuilder log;
	
	public ResultExecution() {
		this(ProcessStatus.SUCCESS);
	}

	public ResultExecution(ProcessStatus pStatus) {
		this.status = pStatus;
		this.log = new StringBuilder();
	}
	
	public ResultExecution(ProcessStatus pStatus, String pLog) {
		this(pStatus);
		this.addLog(pLog);
	}
	
	public void addLog(String pLog){
		// Each entry is the formatted current time, ": ", the message, then a newline.
		this.log.append(ConvertUtils.formatToString(new Date()) + ": " + pLog + "\n");
	}
	
	public void fail(String pError){
		this.addLog(pError);
		this.status = ProcessStatus.ERROR;
	}
	
	public ProcessStatus getStatus() {
		return status;
	}
	
	public String getLog() {
		return log.toString();
	}
	
}
