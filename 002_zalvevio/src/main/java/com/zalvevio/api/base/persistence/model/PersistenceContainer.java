package com.zalvevio.api.base.persistence.model;

/**
 * A folder of the persistence tree.
 */
public interface PersistenceContainer extends PersistenceStructure {
}
