/*
 * Outcome of a process run, stored by name in ProcessHistory.
 */
package br.com.evralor.api.process.domain.entity;

public enum ProcessStatus {
	ERROR, SUCCESS
}
