/*
 * Shows a swipeable guide of three full-size images taken from imgDatas. initData attaches the
 * adapter and writes false to Store's first-guide flag as soon as the screen starts, not when the
 * user reaches the end. The adapter builds one ImageView per page, uses that view as the page key
 * and removes it when the pager discards the page. Tapping the third page opens MainActivity and
 * finishes this one.
 */
package io.dcloud.H58D4092F

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import io.dcloud.H58D4092F.base.BaseActivity
import io.dcloud.H58D4092F.util.Store
import io.dcloud.H58D4092F.util.clickWithTrigger
import org.jetbrains.anko.startActivity

/**
 * Description: This is GuideActivity
 */
class GuideActivity : BaseActivity() {

    /**
     * Page count and order come from this list; the tap check in instantiateItem treats index 2 as
     * the last page.
     */
    private var imgDatas: ArrayList<Int> = arrayListOf(R.drawable.icon_guide1, R.drawable.icon_guide2, R.drawable.icon_guide3)

    private var guidePagerAdapter: GuidePagerAdapter? = null
    override fun setLayoutId(): Int {
        return R.layout.activity_guide;
    }

    override fun initData() {
        guidePagerAdapter = GuidePagerAdapter()
        findViewById<ViewPager>(R.id.view_pager)?.adapter = guidePagerAdapter
        Store.getInstance().setFirstGuide(false)
    }

    override fun cancelRequest() {

    }

    inner class GuidePagerAdapter : PagerAdapter() {
        override fun getCount(): Int {
            return imgDatas.size
        }

        override fun isViewFromObject(view: View, o: Any): Boolean {
            // instantiateItem returns the view itself as the key, so a plain equality check
            // matches a page to its view.
            return view == o
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {

            val view = ImageView(this@GuideActivity)
            view.setImageResource(imgDatas[position])
            view.scaleType = ImageView.ScaleType.FIT_XY
            view.requestFocus()
            //给他们做标记
            view.setTag(imgDatas[position], position)
            container.addView(view)

            view.clickWithTrigger {
                // Only the page at index 2 reacts to taps; taps on the other pages do nothing.
                if (position == 2) {
                    startActivity<MainActivity>()
                    finish()
                }
            }
            return view
        }

        /**
         * The as? cast skips removal when the key is not a View.
         */
        override fun destroyItem(container: ViewGroup, position: Int, o: Any) {
            //移除之前添加的页面
            (o as? View)?.let { container.removeView(it) }
        }
    }
}
