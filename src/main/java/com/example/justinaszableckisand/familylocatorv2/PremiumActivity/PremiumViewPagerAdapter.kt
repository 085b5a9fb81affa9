/*
 * Supplies one ViewPager page for each PremiumItemModel. Each page is the item_premium_benefit
 * layout, filled with the background image, icon, title and subtitle of the item at that position.
 * The inflated view itself is the page key: instantiateItem returns it, isViewFromObject matches
 * it by equality, and destroyItem removes it from the container. Page count is the list size.
 * State saving is turned off, since saveState returns null and restoreState ignores its input.
 */
package com.example.justinaszableckisand.familylocatorv2.PremiumActivity

import android.content.Context
import android.os.Parcelable
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.example.justinaszableckisand.familylocatorv2.R

class PremiumViewPagerAdapter  (
        val mContext: Context,
        private val itemsList: List<PremiumItemModel>) : PagerAdapter() {

    /**
     * Set in init, so the non-null assertion in instantiateItem holds for any constructed adapter.
     */
    private var inflater: LayoutInflater? = null

    init {
        inflater = LayoutInflater.from(mContext)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // attachToRoot is false because the view is added to the container explicitly below.
        // Attaching here as well would make inflate return the container instead of the page.
        val itemRootLayout = inflater!!.inflate(R.layout.item_premium_benefit, container, false)
        itemRootLayout.findViewById<ImageView>(R.id.ivViewPagerBackground)
                .setImageResource(itemsList[position].image)

        itemRootLayout.findViewById<ImageView>(R.id.ivViewPagerIcon)
                .setImageResource(itemsList[position].icon)

        itemRootLayout.findViewById<TextView>(R.id.tvViewPagerTitle).text =
                itemsList[position].title

        itemRootLayout.findViewById<TextView>(R.id.tvViewPagerSubtitle).text =
                itemsList[position].subtitle


        // The page must be in the container before it is returned, because destroyItem later
        // removes this same view.
        container.addView(itemRootLayout, 0)

        return itemRootLayout
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // Reference equality works here because the object key is the view that instantiateItem
        // returned.
        return view == obj
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getCount(): Int = itemsList.size


    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {

    }

    override fun saveState(): Parcelable? {
        return null
    }

}
