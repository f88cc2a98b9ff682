/*
 * Parses the client's dimension group layout JSON into a LayoutDimensionGroupsDto, keeping the
 * null and error handling of JsonMapperDto.
 */
package de.nordaza.smartexplore.server.rest.model.dataset.jsonmapper;

import de.nordaza.smartexplore.server.rest.model.visualization.LayoutDimensionGroupsDto;

public class JsonMapperLayoutDimensionGroups extends JsonMapperDto<LayoutDimensionGroupsDto> {

  public JsonMapperLayoutDimensionGroups(String json) {
    super(json, LayoutDimensionGroupsDto.class);
  }
}
