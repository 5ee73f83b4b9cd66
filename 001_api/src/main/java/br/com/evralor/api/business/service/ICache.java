/*
 * Empty class with no fields or methods, declared as a class rather than an interface.
 */
package br.com.evralor.api.business.service;

public class ICache {
}
