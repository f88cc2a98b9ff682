package de.nordaza.smartexplore.server.rest.model.dataset.jsonmapper;

import com.fasterxml.jackson.databind.ObjectMapper;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

/**
 * Binds a JSON string to one DTO class, as JsonMapperAggregator does for the aggregators: null or
 * empty input gives a null DTO, JSON that cannot be bound a 400 answer.
 */
public abstract class JsonMapperDto<T> {

  private T dto = null;

  protected JsonMapperDto(String json, Class<T> dtoClass) throws WebApplicationException {
    if (json != null && !json.isEmpty()) {
      try {
        dto = (new ObjectMapper()).readValue(json, dtoClass);
      } catch (Exception e) {
        throw new WebApplicationException(
                Response.status(Response.Status.BAD_REQUEST)
                        .entity("Couldn't parse JSON string: " + e.getMessage())
                        .build()
        );
      }
    }
  }

  public T getDTO() {
    return dto;
  }
}
