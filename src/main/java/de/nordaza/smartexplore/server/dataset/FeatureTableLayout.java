/*
 * Holds a display arrangement for a feature table: the order in which record groups are shown and
 * the dimension groups to show. It has no logic beyond getters and setters.
 */
package de.nordaza.smartexplore.server.dataset;

public class FeatureTableLayout {

    private DataRecordGroup[] orderOfDataRecordGroups;
    private DimensionGroup[] dimensionGroups;


    public DataRecordGroup[] getOrderOfDataRecordGroups() {
        return orderOfDataRecordGroups;
    }

    public void setOrderOfDataRecordGroups(DataRecordGroup[] orderOfDataRecordGroups) {
        this.orderOfDataRecordGroups = orderOfDataRecordGroups;
    }

    public DimensionGroup[] getDimensionGroups() {
        return dimensionGroups;
    }

    public void setDimensionGroups(DimensionGroup[] dimensionGroups) {
        this.dimensionGroups = dimensionGroups;
    }
}
