/*
 * Common base for services, requiring only that they be Serializable.
 */
package br.com.evralor.api.business.service;

import java.io.Serializable;

public interface IService extends Serializable {

}
