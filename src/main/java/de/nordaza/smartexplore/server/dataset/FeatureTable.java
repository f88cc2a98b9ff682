/*
 * Holds one dataset's dimensions and record groups together with the dataset and database names.
 * The names are fixed at construction, while dimensions and record groups are set afterwards.
 * DimensionGroup.getDefaultGroupsDb uses the database name to open its queries.
 */
package de.nordaza.smartexplore.server.dataset;

public class FeatureTable {
    private final String datasetName;
    private final String databaseName;
    private Dimension[] dimensions;
    private DataRecordGroup[] dataRecordGroups;


    public FeatureTable(String datasetName, String databaseName) {
        this.datasetName = datasetName;
        this.databaseName = databaseName;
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

    public String getDatasetName() {
        return datasetName;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    /**
     * Linear scan that returns the first dimension with exactly this name, or null. Needs
     * setDimensions to have been called first.
     */
    public Dimension getDimensionWithName(String name) {
        for (Dimension d : dimensions) {
            if (d.getDimName().equals(name)) {
                return d;
            }
        }

        return null;
    }
}
