// Stand-in for Play services Fitness (DataReadResult): the data sets a history read gave, by data type.
package com.google.android.gms.fitness.result;

import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DataReadResult {
    private final List<DataSet> dataSets;

    public DataReadResult(List<DataSet> dataSets) {
        this.dataSets = Collections.unmodifiableList(new ArrayList<>(dataSets));
    }

    /** The set read for the type; an empty set when the type was not read. */
    public DataSet getDataSet(DataType dataType) {
        for (DataSet set : dataSets) {
            if (set.getDataType() == dataType) {
                return set;
            }
        }
        return new DataSet(dataType, Collections.emptyList());
    }
}
