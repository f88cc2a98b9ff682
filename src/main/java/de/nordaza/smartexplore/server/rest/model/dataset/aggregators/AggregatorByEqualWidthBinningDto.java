/*
 * Holds an equal-width binning aggregator request made of a name, the dimension to aggregate and
 * its histogram bins. createAggregator hands the dimension name and bin array, together with the
 * dataset and database names from the caller, to AggregatorByEqualWidthBinning. Equality and
 * hashing cover all three fields, so two requests naming the same dimension with equal bins
 * compare equal.
 */
package de.nordaza.smartexplore.server.rest.model.dataset.aggregators;

import de.nordaza.smartexplore.server.aggregators.AggregatorByEqualWidthBinning;
import de.nordaza.smartexplore.server.aggregators.IAggregator;
import de.nordaza.smartexplore.server.rest.model.dataset.HistogramBinDto;
import de.nordaza.smartexplore.server.rest.model.dataset.IAggregatorDto;

import java.util.Arrays;

public class AggregatorByEqualWidthBinningDto implements IAggregatorDto {

  private String _name;
  private String _dimensionName;
  private HistogramBinDto[] _binning;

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

  public HistogramBinDto[] get_binning() {
    return _binning;
  }

  public void set_binning(HistogramBinDto[] _binning) {
    this._binning = _binning;
  }

  @Override
  public String toString() {
    return "AggregatorByEqualWidthBinningDto{" +
            "_name='" + _name + '\'' +
            ", _dimensionName='" + _dimensionName + '\'' +
            ", _binning=" + Arrays.toString(_binning) +
            '}';
  }

  @Override
  public IAggregator createAggregator(String datasetName, String databaseName) {
    return new AggregatorByEqualWidthBinning(datasetName, databaseName, _dimensionName, _binning);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // The instanceof test rejects null without a separate check and also lets subclass instances
    // compare equal.
    if (!(o instanceof AggregatorByEqualWidthBinningDto)) return false;

    AggregatorByEqualWidthBinningDto that = (AggregatorByEqualWidthBinningDto) o;

    if (_name != null ? !_name.equals(that._name) : that._name != null) return false;
    if (_dimensionName != null ? !_dimensionName.equals(that._dimensionName) : that._dimensionName != null)
      return false;
    // Arrays.equals treats two null arrays as equal and compares elements with their own equals,
    // so bins match by value only if HistogramBinDto defines equals, and otherwise by identity.
    return Arrays.equals(_binning, that._binning);
  }

  @Override
  public int hashCode() {
    // Combines the fields with the multiplier 31 in the same order as equals, with a null counting
    // as 0; for example, all three null gives (0*31 + 0)*31 + Arrays.hashCode(null), which is 0.
    int result = _name != null ? _name.hashCode() : 0;
    result = 31 * result + (_dimensionName != null ? _dimensionName.hashCode() : 0);
    result = 31 * result + Arrays.hashCode(_binning);
    return result;
  }
}
