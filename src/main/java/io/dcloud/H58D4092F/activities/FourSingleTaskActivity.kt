/*
 * Screen built on BaseActivity that supplies the activity_four_single_task layout; it has no
 * requests to cancel and adds nothing to the base view setup.
 */
package io.dcloud.H58D4092F.activities

import android.os.Bundle
import io.dcloud.H58D4092F.R
import io.dcloud.H58D4092F.base.BaseActivity

class FourSingleTaskActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_four_single_task
    }

    override fun cancelRequest() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
    }
}
