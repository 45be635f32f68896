package io.dcloud.H58D4092F.util

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Fragment 的添加与替换
 */
object ActivityUtil {

    /**
     * 把 fragment 添加到 frameId 的容器中
     */
    fun addFragmentToActivity(fragmentManager: FragmentManager, fragment: Fragment, frameId: Int) {
        fragmentManager.beginTransaction()
            .add(frameId, fragment)
            .commit()
    }

    /**
     * 用 fragment 替换 frameId 容器中已有的 fragment
     */
    fun replaceFragmentFromActivity(fragmentManager: FragmentManager, fragment: Fragment, frameId: Int) {
        fragmentManager.beginTransaction()
            .replace(frameId, fragment)
            .commit()
    }
}
