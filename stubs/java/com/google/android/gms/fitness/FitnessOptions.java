// Stand-in for Play services Fitness (FitnessOptions): the data types a sign-in asks access to.
package com.google.android.gms.fitness;

import com.google.android.gms.auth.api.signin.GoogleSignInOptionsExtension;
import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FitnessOptions implements GoogleSignInOptionsExtension {
    private final List<DataType> dataTypes;

    private FitnessOptions(List<DataType> dataTypes) {
        this.dataTypes = Collections.unmodifiableList(new ArrayList<>(dataTypes));
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private final List<DataType> dataTypes = new ArrayList<>();

        private Builder() {
        }

        /**
         * No access mode is kept here; Play services records read access for a type added this
         * way.
         */
        public Builder addDataType(DataType dataType) {
            dataTypes.add(dataType);
            return this;
        }

        public FitnessOptions build() {
            return new FitnessOptions(dataTypes);
        }
    }
}
