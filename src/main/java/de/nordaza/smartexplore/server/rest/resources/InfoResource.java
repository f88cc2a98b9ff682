/*
 * Serves GET on "info" and returns AppInfoDto.createInfo() as UTF-8 JSON.
 */
package de.nordaza.smartexplore.server.rest.resources;

import de.nordaza.smartexplore.server.rest.model.info.AppInfoDto;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

@Path("info")
public class InfoResource {

    @GET
    @Produces("application/json;charset=utf-8")
    public AppInfoDto getApplicationInfo() {
        return AppInfoDto.createInfo();
    }
}
