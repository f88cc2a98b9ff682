/*
 * Holds a custom aggregator request and, through createAggregator, builds an AggregatorCustom from
 * the caller's dataset and database names plus the dimension name. The name and dimension type are
 * kept as bean properties but not passed on. Equals and hashCode are not overridden, so instances
 * compare by identity.
 */
package de.nordaza.smartexplore.server.rest.model.dataset.aggregators;

import de.nordaza.smartexplore.server.aggregators.AggregatorCustom;
import de.nordaza.smartexplore.server.aggregators.IAggregator;
import de.nordaza.smartexplore.server.rest.model.dataset.IAggregatorDto;

public class AggregatorCustomDto implements IAggregatorDto {

  private String _name;
  private String _dimensionName;
  private String _dimensionType;

  public String get_name() {
    return _name;
  }

  public void set_name(String _name) {
    this._name = _name;
  }

  public String get_dimensionName() {
    return _dimensionName;
  }

  public void set_dimensionName(String _dimensionName) {
    this._dimensionName = _dimensionName;
  }

  public String get_dimensionType() {
    return _dimensionType;
  }

  public void set_dimensionType(String _dimensionType) {
    this._dimensionType = _dimensionType;
  }

  @Override
  public IAggregator createAggregator(String datasetName, String databaseName) {
    return new AggregatorCustom(datasetName, databaseName, _dimensionName);
  }
}
