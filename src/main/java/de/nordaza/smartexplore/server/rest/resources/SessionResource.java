/*
 * Base class for resources that keep the selected dataset in the HTTP session, storing its
 * database name, dataset name and id as session attributes. Each accessor goes through the servlet
 * request when the container injected one and otherwise through the Grizzly request, so at least
 * one of the two must be present. The getters never return null: an unset attribute yields the
 * example database name, "Example Dataset" or "NA".
 */
package de.nordaza.smartexplore.server.rest.resources;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Context;

import org.glassfish.grizzly.http.server.Request;

public abstract class SessionResource {
    /**
     * Session attribute keys; each getter must use the same key as its setter, or it only ever
     * returns its default.
     */
    private static String ATTR_DATABASE_NAME = "nameOfDatabase";
    private static String ATTR_DATASET_NAME = "nameOfDataset";
    private static String ATTR_DATASET_ID = "idOfDataset";
    private static final String EXAMPLE_DATASET_NAME = "Example Dataset";
    private static final String EXAMPLE_DATABASE_NAME = "EXAMPLE-NO-MISSING-VALUES";

    @Context
    private HttpServletRequest servletRequest;

    @Context
    private Request grizzlyRequest;

    protected String getNameOfDatabase() {
        String name;
        if (servletRequest != null) {
            // getSession() without arguments creates a session when none exists, so even a read
            // from a new client starts one.
            name = (String) servletRequest.getSession().getAttribute(ATTR_DATABASE_NAME);
        } else {
            name = (String) grizzlyRequest.getSession().getAttribute(ATTR_DATABASE_NAME);
        }

        return name == null ? EXAMPLE_DATABASE_NAME : name;
    }

    protected void setNameOfDatabase(String name) {
        if (servletRequest != null) {
            servletRequest.getSession().setAttribute(ATTR_DATABASE_NAME, name);
        } else {
            grizzlyRequest.getSession().setAttribute(ATTR_DATABASE_NAME, name);
        }
    }

    protected String getIdOfDatabase() {
        String name;
        if (servletRequest != null) {
            name = (String) servletRequest.getSession().getAttribute(ATTR_DATASET_ID);
        } else {
            name = (String) grizzlyRequest.getSession().getAttribute(ATTR_DATASET_ID);
        }

        return name == null ? "NA" : name;
    }

    protected void setIdOfDatabase(String name) {
        if (servletRequest != null) {
            servletRequest.getSession().setAttribute(ATTR_DATASET_ID, name);
        } else {
            grizzlyRequest.getSession().setAttribute(ATTR_DATASET_ID, name);
        }
    }


    protected String getNameOfDataset() {
        String name;
        if (servletRequest != null) {
            name = (String) servletRequest.getSession().getAttribute(ATTR_DATASET_NAME);
        } else {
            name = (String) grizzlyRequest.getSession().getAttribute(ATTR_DATASET_NAME);
        }

        return name == null ? EXAMPLE_DATASET_NAME : name;
    }

    protected void setNameOfDataset(String name) {
        if (servletRequest != null) {
            servletRequest.getSession().setAttribute(ATTR_DATASET_NAME, name);
        } else {
            grizzlyRequest.getSession().setAttribute(ATTR_DATASET_NAME, name);
        }
    }
}
