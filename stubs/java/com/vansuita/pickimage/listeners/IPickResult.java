// Stand-in for vansuita PickImage: what an activity implements to receive the image PickImageDialog picked.
package com.vansuita.pickimage.listeners;

import com.vansuita.pickimage.bean.PickResult;

public interface IPickResult {
    void onPickResult(PickResult result);
}
