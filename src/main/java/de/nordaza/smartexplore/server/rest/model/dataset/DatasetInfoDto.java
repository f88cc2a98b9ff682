/*
 * Holds a dataset's id, its dataset name and its database name through plain getters and setters.
 * The fields start as null and are never checked; toString quotes all three for logging.
 */
package de.nordaza.smartexplore.server.rest.model.dataset;

/**
 * <p><b>Title:</b> DatasetInfoDto</p><br/>
 * <p><b>Description:</b> Basic Info Dto for datasets.</p>
 *
 */
public class DatasetInfoDto {

    private String _id;
    private String _datasetName;
    private String _databaseName;

    public DatasetInfoDto() {
    }

    public String get_id() {
        return _id;
    }

    public void set_id(final String _id) {
        this._id = _id;
    }

    public String get_datasetName() {
        return _datasetName;
    }

    public void set_datasetName(final String _datasetName) {
        this._datasetName = _datasetName;
    }

    public String get_databaseName() {
        return _databaseName;
    }

    public void set_databaseName(final String _databaseName) {
        this._databaseName = _databaseName;
    }

    @Override
    public String toString() {
        return "DatasetInfoDto{" +
                "_id='" + _id + '\'' +
                ", _datasetName='" + _datasetName + '\'' +
                ", _databaseName='" + _databaseName + '\'' +
                '}';
    }
}
