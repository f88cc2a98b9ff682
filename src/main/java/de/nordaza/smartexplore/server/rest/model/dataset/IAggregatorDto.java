package de.nordaza.smartexplore.server.rest.model.dataset;

import de.nordaza.smartexplore.server.aggregators.IAggregator;

/**
 * <p><b>Title:</b> IAggregatorDto</p><br/>
 * <p><b>Description:</b> Single Interface for all Aggregator Dtos to enforce a simple factory method.</p>
 *
 */
public interface IAggregatorDto {

    /**
     * Each implementation builds its aggregator for the given dataset and its database.
     */
    public IAggregator createAggregator(final String datasetName, final String databaseName);

}
