/*
 * Holds paging counters, a boolean flag and a nullable list of Datas entries.
 */
package io.dcloud.H58D4092F.bean

data class Data(
    var offset : Int,
    var size : Int,
    var total : Int,
    var pageCount : Int,
    var curPage : Int,
    var over : Boolean,
    var datas : List<Datas>?,
)
