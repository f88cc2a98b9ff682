/*
 * Parses an aggregator request from raw JSON into the matching DTO during construction, choosing
 * the DTO class by searching the text for a type marker. getDTO then returns the parsed DTO, or
 * null when the input was null or empty. Equality and hashing delegate to the held DTO.
 */
package de.nordaza.smartexplore.server.rest.model.dataset.jsonmapper;

import com.fasterxml.jackson.databind.ObjectMapper;

import de.nordaza.smartexplore.server.rest.model.dataset.IAggregatorDto;
import de.nordaza.smartexplore.server.rest.model.dataset.aggregators.AggregatorByEqualWidthBinningDto;
import de.nordaza.smartexplore.server.rest.model.dataset.aggregators.AggregatorByUniqueValueDto;
import de.nordaza.smartexplore.server.rest.model.dataset.aggregators.AggregatorCustomDto;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

public class JsonMapperAggregator {

  private IAggregatorDto dto = null;

  public JsonMapperAggregator(String json) throws WebApplicationException {

    // Null or empty input is not an error; it leaves the DTO null.
    if(json == null || json.isEmpty()) {
      dto = null;
    } else {

      try {
        //create DTO depending on type
        if(json.contains("AggregatorByUniqueValue")) {
          dto = (new ObjectMapper()).readValue(json, AggregatorByUniqueValueDto.class);
        } else if(json.contains("AggregatorByEqualWidthBinning")) {
          dto = (new ObjectMapper()).readValue(json, AggregatorByEqualWidthBinningDto.class);
        } else if(json.contains("AggregatorCustom")) {
          dto = (new ObjectMapper()).readValue(json, AggregatorCustomDto.class);
        } else {
          // Thrown inside the try so that it is converted into a 400 response by the handler
          // below.
          throw new IllegalArgumentException("No such aggregator: " + json);
        }

      } catch (Exception e) {
        // Any failure, whether a Jackson parse error or an unknown type, becomes an HTTP 400
        // response whose body carries the exception message.
        throw new WebApplicationException(
                Response.status(Response.Status.BAD_REQUEST)
                        .entity("Couldn't parse JSON string: " + e.getMessage())
                        .build()
        );
      }
    }
  }

  public IAggregatorDto getDTO() {
    return dto;
  }

  @Override
  public boolean equals(Object o) {

    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    JsonMapperAggregator that = (JsonMapperAggregator) o;

    // For an AggregatorCustomDto this falls back to identity, since that class does not override
    // equals.
    return dto != null ? dto.equals(that.dto) : that.dto == null;

  }

  @Override
  public int hashCode() {
    return dto != null ? dto.hashCode() : 0;
  }
}
