package de.nordaza.smartexplore.server.dataset;

import de.nordaza.smartexplore.server.rest.model.dataset.DataRecordGroupDto;

import java.util.Arrays;
import java.util.Objects;
import java.util.Set;

/**
 * This class represents a group of records from the underlying dataset.
 * The field {@link #idsOfRecords} describe all data records which belong to this group.
 * Each data record is addressed by its unique id, represented by a number (Integer).
 *
 * For the datastructure BINs, which support first and second level aggregation,
 * the field {@link #nextLevelAggregation} describes the different sub-groups of this group (derived from the different BINS for the second level aggregation).
 * Then, the field {@link #idsOfRecords} of this class describes all records over all those groups.
 *
 * WARNING: The set {@link #idsOfRecords} has to contain the ids of all data records
 * which belong to this record group. This class does not check that it matches {@link #nextLevelAggregation}.
 */
public class DataRecordGroup {

    /**
     * Shared counter across all instances; each constructed group, sub-groups included, takes the
     * next number, so generated names differ within one run.
     */
    private static long NEXT_ID = 0;

    private String name = null;
    private String label = null;
    private int size = 0;
    private Set<Integer> idsOfRecords = null;

    //second level aggregation
    private DataRecordGroup[] nextLevelAggregation = null;

    /**
     * Leaves name, label and ids null; equals on such an instance throws NullPointerException.
     */
    public DataRecordGroup() {
    }

    public DataRecordGroup(String label, int size, Set<Integer> idsOfRecords) {
        this.name = "dataRecordGroup" + (NEXT_ID++);
        this.label = label;
        this.size = size;
        this.idsOfRecords = idsOfRecords;
    }

    /**
     * Builds the sub-groups recursively, each getting a fresh generated name; the dto's own name
     * is not carried over.
     */
    public static DataRecordGroup createFromDto(DataRecordGroupDto dto) {
        DataRecordGroup group = new DataRecordGroup(dto.get_label(), dto.get_size(), dto.get_idsOfRecords());
        if (dto.get_nextLevelAggregation() == null) {
            return group;
        }

        DataRecordGroupDto[] nextLevel = dto.get_nextLevelAggregation();
        group.nextLevelAggregation = new DataRecordGroup[nextLevel.length];
        for (int i = 0; i < nextLevel.length; i++) {
            group.nextLevelAggregation[i] = createFromDto(nextLevel[i]);
        }

        return group;
    }

    /**
     * Drops any sub-groups of the dto; the result has nextLevelAggregation null.
     */
    public static DataRecordGroup createFromDtoWithout2ndLevel(DataRecordGroupDto dto) {
        return new DataRecordGroup(dto.get_label(), dto.get_size(), dto.get_idsOfRecords());
    }

    //only compares the ids in the record groups (without name, without label nor the size); null ids on both sides are the same
    public static boolean sameIdsInRecordGroups(DataRecordGroup g1, DataRecordGroupDto g2) {
        if (!Objects.equals(g1.getIdsOfRecords(), g2.get_idsOfRecords())) {
            return false;
        }
        if (g1.nextLevelAggregation == null && g2.get_nextLevelAggregation() == null) {
            return true;
        } else if (g1.nextLevelAggregation == null || g2.get_nextLevelAggregation() == null) {
            return false;
        } else if (g1.nextLevelAggregation.length != g2.get_nextLevelAggregation().length) {
            return false;
        } else {
            boolean same = true;
            for (int i = 0; i < g1.nextLevelAggregation.length; i++) {
                if (!sameIdsInRecordGroups(g1.nextLevelAggregation[i], g2.get_nextLevelAggregation()[i])) {
                    same = false;
                }
            }
            return same;
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public Set<Integer> getIdsOfRecords() {
        return idsOfRecords;
    }

    public void setIdsOfRecords(Set<Integer> idsOfRecords) {
        this.idsOfRecords = idsOfRecords;
    }

    public DataRecordGroup[] getNextLevelAggregation() {
        return nextLevelAggregation;
    }

    public void setNextLevelAggregation(DataRecordGroup[] nextLevelAggregation) {
        this.nextLevelAggregation = nextLevelAggregation;
    }

    /**
     * Only the ids of the contained records and the record group of the second level aggregation (and their ids) are used to compare two DataRecordGroup.
     * Therefore, only the content is used for comparison.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DataRecordGroup)) return false;

        DataRecordGroup that = (DataRecordGroup) o;

        // Name, label and size are ignored; only ids and sub-groups decide equality. A null
        // idsOfRecords on this side throws NullPointerException.
        if (!idsOfRecords.equals(that.idsOfRecords)) return false;

        // Arrays.equals calls equals on each sub-group, so the comparison recurses through every
        // level.
        return Arrays.equals(nextLevelAggregation, that.nextLevelAggregation);
    }

    @Override
    public int hashCode() {
        // Built from the same fields as equals so that equal groups hash alike.
        if (idsOfRecords == null) {
            return 31;
        }
        int result = idsOfRecords.hashCode();
        //result of equal aggregation groups has to be equal
        if (nextLevelAggregation != null) {
            // Without sub-groups the result is 31 times the ids hash, e.g. ids hash 5 gives 155.
            result = 31 * result + Arrays.hashCode(nextLevelAggregation);
        } else {
            result = 31 * result;
        }
        return result;
    }
}
