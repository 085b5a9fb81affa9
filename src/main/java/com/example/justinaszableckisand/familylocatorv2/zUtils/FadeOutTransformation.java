package com.example.justinaszableckisand.familylocatorv2.zUtils;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pager transformer that keeps pages in place and cross-fades them instead of sliding.
 */
public class FadeOutTransformation implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setTranslationX(-position * page.getWidth());
        page.setAlpha(1 - Math.abs(position));
    }
}
