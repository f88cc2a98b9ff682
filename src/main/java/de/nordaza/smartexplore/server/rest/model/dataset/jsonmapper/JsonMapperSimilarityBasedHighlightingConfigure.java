/*
 * Parses a similarity-based highlighting configuration JSON string into
 * SimilarityBasedHighlightingConfigureDto; an unparsable string ends the request with a 400
 * answer.
 */
package de.nordaza.smartexplore.server.rest.model.dataset.jsonmapper;

import de.nordaza.smartexplore.server.rest.model.SimilarityBasedHighlightingConfigureDto;

public class JsonMapperSimilarityBasedHighlightingConfigure extends JsonMapperDto<SimilarityBasedHighlightingConfigureDto> {

  public JsonMapperSimilarityBasedHighlightingConfigure(String json) {
    super(json, SimilarityBasedHighlightingConfigureDto.class);
  }
}
