/*
 * Holds a unique-value aggregator request made of a name, a dimension name and a dimension type.
 * createAggregator builds an AggregatorByUniqueValue from the caller's dataset and database names
 * plus the dimension name alone. The name and type take part in equals, hashCode and toString but
 * are not passed to the aggregator.
 */
package de.nordaza.smartexplore.server.rest.model.dataset.aggregators;

import de.nordaza.smartexplore.server.aggregators.AggregatorByUniqueValue;
import de.nordaza.smartexplore.server.aggregators.IAggregator;
import de.nordaza.smartexplore.server.rest.model.dataset.IAggregatorDto;

public class AggregatorByUniqueValueDto implements IAggregatorDto {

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
  public String toString() {
    return "AggregatorByUniqueValue{" +
            "_name='" + _name + '\'' +
            ", _dimensionName='" + _dimensionName + '\'' +
            ", _dimensionType='" + _dimensionType + '\'' +
            '}';
  }

  @Override
  public IAggregator createAggregator(String datasetName, String databaseName) {
    return new AggregatorByUniqueValue(datasetName, databaseName, _dimensionName);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Unlike the binning DTO this compares getClass, so a subclass instance never equals an
    // instance of this class.
    if (o == null || getClass() != o.getClass()) return false;

    AggregatorByUniqueValueDto that = (AggregatorByUniqueValueDto) o;

    if (_name != null ? !_name.equals(that._name) : that._name != null) return false;
    if (_dimensionName != null ? !_dimensionName.equals(that._dimensionName) : that._dimensionName != null)
      return false;
    // Null-safe: two null types count as equal, and a null type never equals a set one.
    return _dimensionType != null ? _dimensionType.equals(that._dimensionType) : that._dimensionType == null;
  }

  @Override
  public int hashCode() {
    // Same field order as equals, with null fields contributing 0; for example, all three null
    // gives 0.
    int result = _name != null ? _name.hashCode() : 0;
    result = 31 * result + (_dimensionName != null ? _dimensionName.hashCode() : 0);
    result = 31 * result + (_dimensionType != null ? _dimensionType.hashCode() : 0);
    return result;
  }
}
