/*
 * Wraps a FeatureTable for transport. It keeps the table's dimensions and data-record groups as
 * arrays and adds two lookup maps keyed by name. createFromFeatureTable stores the table's arrays
 * and objects themselves, without copying them. The maps are built once at creation and are not
 * rebuilt when the arrays are later replaced through setters.
 */
package de.nordaza.smartexplore.server.rest.model.dataset;

import de.nordaza.smartexplore.server.dataset.DataRecordGroup;
import de.nordaza.smartexplore.server.dataset.Dimension;
import de.nordaza.smartexplore.server.dataset.FeatureTable;

import java.util.HashMap;
import java.util.Map;

/**
 * <p><b>Title:</b> FeatureTableDto</p><br/>
 * <p><b>Description:</b> Feature Table Dto.</p>
 *
 */
public class FeatureTableDto {

    private String datasetName;
    private Dimension[] dimensions;
    private DataRecordGroup[] dataRecordGroups;
    /**
     * Keyed by getDimName. Two dimensions with the same name leave only the later one in the map,
     * while both stay in the array.
     */
    private Map<String, Dimension> nameToDimension;
    private Map<String, DataRecordGroup> nameToDataRecordGroup;

    public FeatureTableDto() {
    }

    public String getDatasetName() {
        return datasetName;
    }

    public void setDatasetName(String datasetName) {
        this.datasetName = datasetName;
    }

    public Dimension[] getDimensions() {
        return dimensions;
    }

    public void setDimensions(Dimension[] dimensions) {
        this.dimensions = dimensions;
    }

    public DataRecordGroup[] getDataRecordGroups() {
        return dataRecordGroups;
    }

    public void setDataRecordGroups(DataRecordGroup[] dataRecordGroups) {
        this.dataRecordGroups = dataRecordGroups;
    }

    public Map<String, Dimension> getNameToDimension() {
        return nameToDimension;
    }

    public void setNameToDimension(Map<String, Dimension> nameToDimension) {
        this.nameToDimension = nameToDimension;
    }

    public Map<String, DataRecordGroup> getNameToDataRecordGroup() {
        return nameToDataRecordGroup;
    }

    public void setNameToDataRecordGroup(Map<String, DataRecordGroup> nameToDataRecordGroup) {
        this.nameToDataRecordGroup = nameToDataRecordGroup;
    }

    /**
     * Create Dto from table using various factory methods.
     * @param featureTable the table to convert
     * @return this table as a dto
     */
    public static FeatureTableDto createFromFeatureTable(final FeatureTable featureTable) {
        FeatureTableDto dto = new FeatureTableDto();
        dto.datasetName = featureTable.getDatasetName();
        // The DTO and the table share this array, so writing to an element of one shows in the
        // other.
        dto.dimensions = featureTable.getDimensions();
        dto.dataRecordGroups = featureTable.getDataRecordGroups();
        // The initial capacity is the number of groups. A table whose getDataRecordGroups returns
        // null makes this line throw a NullPointerException.
        dto.nameToDataRecordGroup = new HashMap<>(featureTable.getDataRecordGroups().length);
        for (final DataRecordGroup group : featureTable.getDataRecordGroups()) {
            // put overwrites, so for duplicate group names the last group in array order wins the
            // lookup.
            dto.nameToDataRecordGroup.put(group.getName(), group);
        }
        dto.nameToDimension = new HashMap<>(featureTable.getDimensions().length);
        for (final Dimension dim : featureTable.getDimensions()) {
            dto.nameToDimension.put(dim.getDimName(), dim);
        }
        return dto;
    }

}
