/*
 * Shows a two-tab coupon screen whose single container holds one coupon list fragment at a time.
 * The starting tab comes from the "index" extra, read at first setup in initData and again in
 * onNewIntent when the running activity gets a new intent. Every tab switch restyles both headers
 * and indicators, builds a new fragment and then either adds or replaces it. Any index other than
 * 1 selects the second tab.
 */
package io.dcloud.H58D4092F.user

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import io.dcloud.H58D4092F.R
import io.dcloud.H58D4092F.base.BaseActivity
import io.dcloud.H58D4092F.fragment.FragmentCouponAvailable
import io.dcloud.H58D4092F.util.ActivityUtil

import kotlinx.android.synthetic.main.activity_my_coupon_list.*

import org.jetbrains.anko.textColor

class MyCouponListActivity : BaseActivity() {
    /**
     * Defaults to 1, so a missing extra opens the first tab.
     */
    private var index = 1
    override fun setLayoutId(): Int {
        return R.layout.activity_my_coupon_list
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
    }

    override fun initData() {
        super.initData()
        // For example, an index of 0 or 2 both go to showUnavailableCoupons.
        index = intent.getIntExtra("index", 1)
        if (index == 1) {
            showAvailableCoupons()
        } else
            showUnavailableCoupons()
    }

    override fun bindListener() {
        super.bindListener()
        // Tapping the tab that is already selected still rebuilds and swaps in a fresh fragment.
        lay_keyong?.setOnClickListener {
            showAvailableCoupons()
        }
        lay_bukeyong?.setOnClickListener {
            showUnavailableCoupons()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Here intent is the incoming parameter, which shadows the activity's own intent.
        index = intent.getIntExtra("index", 1)
        if (index == 1) {
            showAvailableCoupons()
        } else
            showUnavailableCoupons()
    }

    private fun showAvailableCoupons() {
        // INVISIBLE rather than GONE keeps the hidden indicator's layout space, so the header row
        // does not shift.
        view1.visibility = View.VISIBLE
        view2.visibility = View.INVISIBLE
        tv_keyong.textColor = resources.getColor(R.color._00b356)
        tv_bukeyong.textColor = resources.getColor(R.color.c33)
        tv_keyong.alpha=1.0f
        tv_bukeyong.alpha=0.5f
        val fragmentManager =supportFragmentManager
        val fragment:Fragment = FragmentCouponAvailable()
        val bundle = Bundle()
        // useStatus 0 here and 1 in showUnavailableCoupons is the only difference between the two
        // lists; both use the same fragment class.
        bundle.putInt("useStatus",0)
        fragment.arguments=bundle
        // The first call finds an empty container and adds the fragment; later calls replace it.
        if (fragmentManager.findFragmentById(R.id.fragment_xuyao) == null) {
            ActivityUtil.addFragmentToActivity(
                supportFragmentManager,
                fragment, R.id.fragment_xuyao
            )
        } else {
            ActivityUtil.replaceFragmentFromActivity(
                supportFragmentManager,
                fragment, R.id.fragment_xuyao
            )
        }
    }
    private fun showUnavailableCoupons() {
        view2.visibility = View.VISIBLE
        view1.visibility = View.INVISIBLE
        tv_bukeyong.textColor = resources.getColor(R.color._00b356)
        tv_keyong.textColor = resources.getColor(R.color.c33)
        tv_keyong.alpha = 0.5f
        tv_bukeyong.alpha = 1.0f
        val fragmentManager =supportFragmentManager
        val fragment:Fragment = FragmentCouponAvailable()
        val bundle = Bundle()
        bundle.putInt("useStatus",1)
        fragment.arguments=bundle
        if (fragmentManager.findFragmentById(R.id.fragment_xuyao) == null) {
            ActivityUtil.addFragmentToActivity(
                supportFragmentManager,
                fragment, R.id.fragment_xuyao
            )
        } else {
            ActivityUtil.replaceFragmentFromActivity(
                supportFragmentManager,
                fragment, R.id.fragment_xuyao
            )
        }
    }

    override fun cancelRequest() {

    }
}
