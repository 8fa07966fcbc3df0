package org.velmevio.idiscipleapp.services;

/**
 * Common base of the web service interfaces. ServicesFactory.getService takes one of its
 * sub-interfaces and hands out the matching implementation from services.impl.
 */
public interface IService {
}
