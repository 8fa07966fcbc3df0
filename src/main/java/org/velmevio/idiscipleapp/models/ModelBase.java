/*
 * Base class exposing the shared hash code multiplier to subclasses.
 */
package org.velmevio.idiscipleapp.models;

/**
 * ModelBase
 */
public class ModelBase {
    protected static final int HASH_MULTIPLIER = 31;
}
