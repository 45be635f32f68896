/*
 * One saved place: id, texts, coordinates and area names. The constructor sets email to
 * "poi_history".
 */
package io.dcloud.H58D4092F.db

/**
 * 搜索历史中的一个地点（选中过的 POI），email 标记它来自历史
 */
class PoiItemEntity(
    val poiId: String?,
    val title: String?,
    val snippet: String?,
    val latitude: Double,
    val longitude: Double,
    val cityName: String?,
    val adName: String?
) {
    var email: String? = "poi_history"
}
