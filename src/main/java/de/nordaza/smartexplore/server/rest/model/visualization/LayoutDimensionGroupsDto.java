/*
 * Wraps dimension groups as DTOs for the response. createFromDimensionGroups converts the given
 * array element by element, keeping its order and length.
 */
package de.nordaza.smartexplore.server.rest.model.visualization;

import de.nordaza.smartexplore.server.dataset.DimensionGroup;
import de.nordaza.smartexplore.server.rest.model.dataset.DimensionGroupDto;

import java.util.Arrays;

public class LayoutDimensionGroupsDto {
  private DimensionGroupDto[] _dimensionGroups;

  public DimensionGroupDto[] get_dimensionGroups() {
    return _dimensionGroups;
  }

  public void set_dimensionGroups(DimensionGroupDto[] _dimensionGroups) {
    this._dimensionGroups = _dimensionGroups;
  }

  @Override
  public String toString() {
    return "LayoutDimensionGroupsDto{" +
            "_dimensionGroups=" + Arrays.toString(_dimensionGroups) +
            '}';
  }

  public static LayoutDimensionGroupsDto createFromDimensionGroups(DimensionGroup[] dimensionGroups) {

    LayoutDimensionGroupsDto dto = new LayoutDimensionGroupsDto();
    // A null input array throws NullPointerException here, while an empty one gives an empty DTO
    // array.
    dto._dimensionGroups = new DimensionGroupDto[dimensionGroups.length];

    for(int i=0; i<dto._dimensionGroups.length; i++) {
      // Each conversion is delegated to DimensionGroupDto.createFromDimensionGroup, one DTO per
      // group at the same index.
      dto._dimensionGroups[i] = DimensionGroupDto.createFromDimensionGroup(dimensionGroups[i]);
    }

    return dto;
  }
}
