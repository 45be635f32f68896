package io.dcloud.H58D4092F.widget.indexbar

/**
 * 索引栏（IndexBar）数据项的基类
 * getTarget() is the text the item is indexed by; the index bar fills baseIndexTag with its
 * first letter (A–Z, or # for anything else) when it sorts the list.
 */
abstract class BaseIndexPinyinBean {

    /**
     * 索引字母，排序时由 IndexBar 设置
     */
    var baseIndexTag: String? = null

    /**
     * 需要按拼音建索引的文字
     */
    abstract fun getTarget(): String
}
