/*
 * Bean with the application's name and version; its underscore getters give the JSON keys _name
 * and _version that DatasetJobsTest reads.
 */
package de.nordaza.smartexplore.server.rest.model.info;

import de.nordaza.smartexplore.server.Constants;

/**
 * Name and version of the application, as answered by GET /info.
 */
public class AppInfoDto {

    private String _name;
    private String _version;

    public String get_name() {
        return _name;
    }

    public void set_name(String _name) {
        this._name = _name;
    }

    public String get_version() {
        return _version;
    }

    public void set_version(String _version) {
        this._version = _version;
    }

    /**
     * Takes both values from Constants, the same source the test compares the answer against.
     */
    public static AppInfoDto createInfo() {
        AppInfoDto info = new AppInfoDto();
        info._name = Constants.APP_NAME;
        info._version = Constants.APP_VERSION;
        return info;
    }
}
