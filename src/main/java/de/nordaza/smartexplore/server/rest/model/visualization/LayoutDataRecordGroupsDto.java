/*
 * Wraps a feature table's data record groups as DTOs for the response, together with a maximum
 * aggregation level. createFromFeatureTable converts each group in order, placing the DTO for
 * group i at index i.
 */
package de.nordaza.smartexplore.server.rest.model.visualization;

import de.nordaza.smartexplore.server.dataset.FeatureTable;
import de.nordaza.smartexplore.server.rest.model.dataset.DataRecordGroupDto;

import java.util.Arrays;

public class LayoutDataRecordGroupsDto {
  private DataRecordGroupDto[] _dataRecordGroups;
  /**
   * Starts at 1, and createFromFeatureTable leaves it at 1, so converted results carry 1 unless a
   * caller sets another value.
   */
  private int _maxLevelOfAggregation=1;

  public DataRecordGroupDto[] get_dataRecordGroups() {
    return _dataRecordGroups;
  }

  public void set_dataRecordGroups(DataRecordGroupDto[] _dataRecordGroups) {
    this._dataRecordGroups = _dataRecordGroups;
  }

  public int get_maxLevelOfAggregation() {
    return _maxLevelOfAggregation;
  }

  public void set_maxLevelOfAggregation(int _maxLevelOfAggregation) {
    this._maxLevelOfAggregation = _maxLevelOfAggregation;
  }

  @Override
  public String toString() {
    return "LayoutDataRecordGroups{" +
            "_dataRecordGroups=" + Arrays.toString(_dataRecordGroups) +
            '}';
  }

  public static LayoutDataRecordGroupsDto createFromFeatureTable(FeatureTable featureTable) {

    LayoutDataRecordGroupsDto dto = new LayoutDataRecordGroupsDto();
    // The array is sized from the table's group array, so an empty table gives an empty array
    // rather than null.
    dto._dataRecordGroups = new DataRecordGroupDto[featureTable.getDataRecordGroups().length];

    for(int i=0; i<dto._dataRecordGroups.length; i++) {
      // getDataRecordGroups is called again for each element, so this relies on it returning the
      // same groups each time.
      dto._dataRecordGroups[i] = DataRecordGroupDto.createFromDataRecordGroup(
              featureTable.getDataRecordGroups()[i]
      );
    }

    return dto;
  }
}
