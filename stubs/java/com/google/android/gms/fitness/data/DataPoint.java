// Stand-in for Play services Fitness (DataPoint): values of one data type, one per field in the type's order.
package com.google.android.gms.fitness.data;

public final class DataPoint {
    private final DataType dataType;
    private final int[] values;

    public DataPoint(DataType dataType, int... values) {
        this.dataType = dataType;
        this.values = values.clone();
    }

    public DataType getDataType() {
        return dataType;
    }

    public Value getValue(Field field) {
        int index = dataType.getFields().indexOf(field);
        if (index < 0) {
            throw new IllegalArgumentException(field + " is not a field of " + dataType);
        }
        return new Value(values[index]);
    }
}
