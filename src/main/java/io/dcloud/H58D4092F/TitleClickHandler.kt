/*
 * Handles taps on the top title by sending the user through checkToLogin before opening city
 * selection.
 */
package io.dcloud.H58D4092F

import io.dcloud.H58D4092F.search.SelectCityActivity
import io.dcloud.H58D4092F.util.checkToLogin
import io.dcloud.H58D4092F.widget.CommTitleView
import org.jetbrains.anko.startActivityForResult

/**
 * 顶部标题点击事件
 */
class TitleClickHandler(private val activity: MainActivity) : CommTitleView.TitleClickListener {
    override fun onTitleClick() {
        // SelectCityActivity is started for a result with request code 1001, and the activity's
        // result handling receives it under that code.
        checkToLogin(
            activity,
            activity.prefetchMobileSuccess,
            { loginName, phone -> activity.tokenValidate(loginName, phone) },
            { activity.startActivityForResult<SelectCityActivity>(1001) },
        )
    }
}
