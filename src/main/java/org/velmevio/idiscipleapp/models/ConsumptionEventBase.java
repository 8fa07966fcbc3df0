package org.velmevio.idiscipleapp.models;

import java.io.Serializable;

/**
 * Base class for all consumption events.
 * 
 */
public class ConsumptionEventBase implements Serializable {

}
