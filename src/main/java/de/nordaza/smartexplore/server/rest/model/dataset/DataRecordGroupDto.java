/*
 * Mirrors a DataRecordGroup as a transfer object. createFromDataRecordGroup copies the label,
 * name, size and record-id set, then converts each next-level group by calling itself, so the DTO
 * tree has the same shape as the group tree. equals and hashCode look only at the record ids and
 * the nested array, so groups that differ only in name, label or size compare equal. toString
 * prints the nested tree but leaves out the ids.
 */
package de.nordaza.smartexplore.server.rest.model.dataset;

import de.nordaza.smartexplore.server.dataset.DataRecordGroup;

import java.util.Arrays;
import java.util.Objects;
import java.util.Set;

/**
 * <p><b>Title:</b> DataRecordGroupDto</p><br/>
 * <p><b>Description:</b> DataRecordGroupDto with nextLevelAggregation.</p>
 *
 */
public class DataRecordGroupDto {

    private String _name;
    private String _label;
    private int _size;
    /**
     * Holds the set that getIdsOfRecords returns; the converter stores that reference without
     * building a new set.
     */
    private Set<Integer> _idsOfRecords;

    private DataRecordGroupDto[] _nextLevelAggregation;

    public DataRecordGroupDto() {
    }

    public String get_name() {
        return _name;
    }

    public void set_name(final String _name) {
        this._name = _name;
    }

    public int get_size() {
        return _size;
    }

    public void set_size(final int _size) {
        this._size = _size;
    }

    public String get_label() {
        return _label;
    }

    public void set_label(final String _label) {
        this._label = _label;
    }

    public DataRecordGroupDto[] get_nextLevelAggregation() {
        return _nextLevelAggregation;
    }

    public void set_nextLevelAggregation(final DataRecordGroupDto[] _nextLevelAggregation) {
        this._nextLevelAggregation = _nextLevelAggregation;
    }

    public Set<Integer> get_idsOfRecords() {
        return _idsOfRecords;
    }

    public void set_idsOfRecords(final Set<Integer> _idsOfRecords) {
        this._idsOfRecords = _idsOfRecords;
    }

    @Override
    public String toString() {
        return "DataRecordGroupDto{" +
                "_name='" + _name + '\'' +
                ", _label='" + _label + '\'' +
                ", _size=" + _size +
                ", _nextLevelAggregation=" + Arrays.toString(_nextLevelAggregation) +
                '}';
    }

    /**
     * Converter.
     *
     * @param group the dataRecordGroup to convert
     * @return this as DTO
     */
    public static DataRecordGroupDto createFromDataRecordGroup(final DataRecordGroup group) {
        DataRecordGroupDto dto = new DataRecordGroupDto();
        dto._label = group.getLabel();
        dto._name = group.getName();
        dto._size = group.getSize();
        dto._idsOfRecords = group.getIdsOfRecords();
        // A null array and an empty array both give 0 here. Either way the node becomes a leaf
        // with a null _nextLevelAggregation, not an empty array.
        int numNextLevel = group.getNextLevelAggregation() == null ? 0 : group.getNextLevelAggregation().length;
        if (numNextLevel > 0) {
            dto._nextLevelAggregation = new DataRecordGroupDto[group.getNextLevelAggregation().length];
            for (int i = 0; i < numNextLevel; i++) {
                // Each child is converted by recursion, so a group with three children gives a
                // three-element array of fully converted subtrees, in the same order.
                dto._nextLevelAggregation[i] = createFromDataRecordGroup(group.getNextLevelAggregation()[i]);
            }
        } else {
            dto._nextLevelAggregation = null;
        }
        return dto;
    }



    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DataRecordGroupDto)) return false;

        DataRecordGroupDto that = (DataRecordGroupDto) o;
        //for hashsets, equality check is ok only for ids and direct child's ids fields

        if (!Objects.equals(_idsOfRecords, that._idsOfRecords)) return false;
        // Arrays.equals calls equals on each child in order, so the comparison runs through the
        // whole subtree, and the same children in a different order make the DTOs unequal.
        return Arrays.equals(_nextLevelAggregation, that._nextLevelAggregation);

    }

    @Override
    public int hashCode() {
        // With no id set, every instance hashes to 31 whatever its children are. That stays
        // consistent with equals, because equal objects still hash alike.
        if (_idsOfRecords == null) {
            return 31;
        } else {
            int result = _idsOfRecords.hashCode();
            if (_nextLevelAggregation != null) {
                // Arrays.hashCode uses each child's hashCode in order. This mirrors the recursive
                // equals, so equal trees give equal hashes in HashSets.
                result = 31 * result + Arrays.hashCode(_nextLevelAggregation);
            } else {
                result = 31 * result;
            }
            return result;
        }
    }
}
