/*
 * Groups feature-table dimensions under a name, taken either from a client description or from a
 * name-to-group mapping stored in the database. createFromDto resolves each requested name against
 * the feature table's dimensions and fails on an unknown one. getDefaultGroupsDb builds one group
 * per distinct group name and keeps only the groups that received a dimension. Both hold
 * references to the feature table's own Dimension objects.
 */
package de.nordaza.smartexplore.server.dataset;

import de.nordaza.smartexplore.server.db.DatabaseDatasetQueries;
import de.nordaza.smartexplore.server.rest.model.dataset.DimensionGroupDto;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DimensionGroup {
    private String name;
    private List<Dimension> dimensions;
    private Map<String, Integer> dimensionToSimilarityPos;

    /**
     * The list is created on first use, so a group built with the no-argument constructor has null
     * dimensions until something is added.
     */
    public void addDimension(Dimension dim){
        if(dimensions == null){
            dimensions = new LinkedList<>();
        }

        this.dimensions.add(dim);
    }

    /**
     * Dimensions keep the order of the DTO's name list. Each name takes the first feature-table
     * dimension with exactly that name, and an unknown name aborts with IllegalStateException. The
     * similarity-position map is taken from the DTO unchanged.
     */
    public static DimensionGroup createFromDto(DimensionGroupDto dto, FeatureTable featureTable) {
        DimensionGroup group = new DimensionGroup();
        group.dimensions = new LinkedList<>();
        for (String d : dto.get_dimensions()) {
            boolean found = false;
            for (Dimension dim : featureTable.getDimensions()) {
                if (dim.getDimName().equals(d)) {
                    group.dimensions.add(dim);
                    found = true;
                    break;
                }
            }
            if(!found){
                throw new IllegalStateException("Dimension '"+d+"' not found in the feature table.");
            }
        }
        group.name = dto.get_name();
        group.dimensionToSimilarityPos = dto.get_dimensionToSimilarityPos();

        return group;
    }

    public static DimensionGroup[] getDefaultGroupsDb(FeatureTable featureTable) {
        // check the database for the default groups:
        DatabaseDatasetQueries db = new DatabaseDatasetQueries(featureTable.getDatabaseName());
        // Maps each dimension name to the name of its default group. Several dimensions may share
        // one group name.
        Map<String, String> dimensionGroups = db.getDimensionGroups();

        Set<String> uniqueGroupNames = new HashSet<>();
        uniqueGroupNames.addAll(dimensionGroups.values());

        Map<String, DimensionGroup> nameToGroup = new HashMap<>(uniqueGroupNames.size());
        for(String groupName: uniqueGroupNames) {
            DimensionGroup group = new DimensionGroup();
            group.setName(groupName);
            nameToGroup.put(groupName, group);
        }

        for(Dimension dimension: featureTable.getDimensions()) {
            String group = dimensionGroups.get(dimension.getDimName());
            nameToGroup.get(group).addDimension(dimension);
        }

        // remove all groups that do not have at least one dimension

        List<String> toDelete = new LinkedList<>();
        // Names to drop are collected first and removed afterwards, because removing from the map
        // while iterating its keySet would fail with ConcurrentModificationException.
        for(String name: nameToGroup.keySet()) {
            if(nameToGroup.get(name) == null || nameToGroup.get(name).getDimensions() == null ||
                nameToGroup.get(name).getDimensions().size() == 0) {
                toDelete.add(name);
            }
        }

        if(toDelete.size() > 0) {
            for(String name: toDelete) {
                nameToGroup.remove(name);
            }
        }

        // The array follows the HashMap's key iteration order, so group order is tied neither to
        // the database nor to the group names.
        DimensionGroup[] dimGroups = new DimensionGroup[nameToGroup.keySet().size()];
        int i = 0;
        for(String groupName: nameToGroup.keySet()) {
            dimGroups[i] = nameToGroup.get(groupName);
            ++i;
        }

        return dimGroups;
    }

    /**
     * Returns the first dimension with exactly this name, or null if none matches.
     */
    public Dimension getDimensionWithName(String name) {
        for (Dimension d : getDimensions()) {
            if (d.getDimName().equals(name)) {
                return d;
            }
        }

        return null;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Dimension> getDimensions() {
        return dimensions;
    }

    public void setDimensions(List<Dimension> dimensions) {
        this.dimensions = dimensions;
    }

    public Map<String, Integer> getDimensionToSimilarityPos() {
        return dimensionToSimilarityPos;
    }

    public void setDimensionToSimilarityPos(Map<String, Integer> dimensionToSimilarityPos) {
        this.dimensionToSimilarityPos = dimensionToSimilarityPos;
    }
}
