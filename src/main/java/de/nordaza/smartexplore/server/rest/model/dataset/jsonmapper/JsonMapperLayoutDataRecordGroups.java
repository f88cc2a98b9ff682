/*
 * Parses the client's record group layout JSON into a LayoutDataRecordGroupsDto, with the
 * null-or-empty and 400 handling of JsonMapperDto.
 */
package de.nordaza.smartexplore.server.rest.model.dataset.jsonmapper;

import de.nordaza.smartexplore.server.rest.model.visualization.LayoutDataRecordGroupsDto;

public class JsonMapperLayoutDataRecordGroups extends JsonMapperDto<LayoutDataRecordGroupsDto> {

  public JsonMapperLayoutDataRecordGroups(String json) {
    super(json, LayoutDataRecordGroupsDto.class);
  }
}
