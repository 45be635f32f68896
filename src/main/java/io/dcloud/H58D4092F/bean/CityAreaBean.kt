/*
 * Value record that extends BaseIndexPinyinBean and returns fullName, not name, from getTarget.
 */
package io.dcloud.H58D4092F.bean

import androidx.annotation.Keep
import io.dcloud.H58D4092F.widget.indexbar.BaseIndexPinyinBean

@Keep
data class CityAreaBean(
        @Keep
        val id: Int,
        @Keep
        val name: String,
        @Keep
        val parentId: Int,
        @Keep
        val adCode: String,
        @Keep
        val type: Int,
        @Keep
        val fullName: String
):BaseIndexPinyinBean(){

    override fun getTarget(): String {
        return fullName
    }
}
