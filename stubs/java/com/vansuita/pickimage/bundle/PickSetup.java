// Stand-in for vansuita PickImage: options of PickImageDialog (maxSize caps the larger side of the picked Bitmap in pixels).
package com.vansuita.pickimage.bundle;

import java.io.Serializable;

public class PickSetup implements Serializable {
    private boolean mFlip;
    private int mMaxSize;

    public PickSetup setFlip(boolean flip) {
        mFlip = flip;
        return this;
    }

    public PickSetup setMaxSize(int maxSize) {
        mMaxSize = maxSize;
        return this;
    }

    public int getMaxSize() {
        return mMaxSize;
    }
}
