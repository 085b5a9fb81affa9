/*
 * Supplies ViewPager pages that each show a picture over a line image, taken by page position from
 * two parallel lists of drawable resource ids. Each page's inflated view is returned from
 * instantiateItem as its own key, which isViewFromObject and destroyItem rely on.
 */
package com.example.justinaszableckisand.familylocatorv2.zUtils

import android.content.Context
import android.os.Parcelable
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.example.justinaszableckisand.familylocatorv2.R

class SlidingImageAdapter (context: Context, private val IMAGES: ArrayList<Int>, private val LINES: ArrayList<Int>) : PagerAdapter() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }


    /**
     * The page count comes from IMAGES alone, so LINES needs at least as many entries or
     * instantiateItem throws for the later positions.
     */
    override fun getCount(): Int {
        return IMAGES.size
    }

    override fun instantiateItem(view: ViewGroup, position: Int): Any {
        val imageLayout = inflater.inflate(R.layout.slidingimages_item, view, false)!!

        val ivPicture: ImageView = imageLayout.findViewById(R.id.iv_image_pic)
        val ivLine: ImageView = imageLayout.findViewById(R.id.iv_line_image)
        var imageId = IMAGES[position]
        ivPicture.setImageResource(imageId)
        imageId = LINES[position]
        ivLine.setImageResource(imageId)
        // The view is added to the container by hand because it was inflated with attachToRoot
        // false.
        view.addView(imageLayout, 0)

        return imageLayout
    }


    /**
     * This works because instantiateItem returns the page view itself as the key.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }


    /**
     * No pager state is saved or restored, so pages are rebuilt from the lists each time.
     */
    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {}

    override fun saveState(): Parcelable? {
        return null
    }

}
