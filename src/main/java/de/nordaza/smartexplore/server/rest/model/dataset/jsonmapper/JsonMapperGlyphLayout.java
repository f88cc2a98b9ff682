/*
 * Parses a glyph layout JSON string into a GlyphLayoutDto under the shared JsonMapperDto rules.
 */
package de.nordaza.smartexplore.server.rest.model.dataset.jsonmapper;

import de.nordaza.smartexplore.server.rest.model.visualization.GlyphLayoutDto;

public class JsonMapperGlyphLayout extends JsonMapperDto<GlyphLayoutDto> {

  public JsonMapperGlyphLayout(String json) {
    super(json, GlyphLayoutDto.class);
  }
}
