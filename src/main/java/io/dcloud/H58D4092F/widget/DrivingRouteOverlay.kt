/*
 * Draws one AMap driving route with its start, end, step and through-point markers, and moves the
 * camera to fit it. polylineAllPoints is built once when the overlay is constructed, and addToMap
 * draws it. Every polyline and marker added here is kept in a list, so removeFromMap can take them
 * all back off the map. zoomToSpan and zoomToSpanRect fit the camera to the route points plus the
 * through points. A null aMap turns addToMap into a no-op and makes the zoom calls do nothing.
 */
package io.dcloud.H58D4092F.widget

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.DrivePath
import io.dcloud.H58D4092F.R
import io.dcloud.H58D4092F.util.AMapUtil

/**
 * 驾车路线图层：在地图上画出一条驾车路线及起点、终点标记
 * @param startPoint 起点
 * @param endPoint 终点
 * @param throughPointList 途经点，可为 null
 */
class DrivingRouteOverlay(
    private val context: Context,
    private val aMap: AMap?,
    private val drivePath: DrivePath,
    private val startPoint: LatLonPoint,
    private val endPoint: LatLonPoint,
    private val throughPointList: List<LatLonPoint>?
) {

    /**
     * These lists own what this overlay put on the map. A second addToMap adds a second set, and
     * removeFromMap clears both sets.
     */
    private val markers = mutableListOf<Marker>()
    private val polylines = mutableListOf<Polyline>()

    /**
     * Defaults to true, so a marker is drawn at each step unless this is turned off before
     * addToMap.
     */
    private var nodeIconVisible = true

    /**
     * 路线上的所有点：起点、每一步的折线点、终点
     */
    val polylineAllPoints: List<LatLng> = mutableListOf<LatLng>().apply {
        // The list always starts with the start point and ends with the end point. It holds at
        // least two points even when steps is null, so bounds() never builds from nothing.
        add(toLatLng(startPoint))
        drivePath.steps?.forEach { step ->
            step.polyline?.forEach { add(toLatLng(it)) }
        }
        add(toLatLng(endPoint))
    }

    /**
     * 是否显示每一步的节点标记，在 addToMap 之前设置
     */
    fun setNodeIconVisibility(visible: Boolean) {
        nodeIconVisible = visible
    }

    /**
     * 是否按路况分段着色
     * The drive steps carry no traffic data, so the route is always drawn in one colour.
     */
    fun setIsColorfulline(colorful: Boolean) {
    }

    /**
     * 移除本图层加到地图上的标记和路线
     */
    fun removeFromMap() {
        markers.forEach { it.remove() }
        markers.clear()
        polylines.forEach { it.remove() }
        polylines.clear()
    }

    /**
     * 把路线和标记加到地图上
     * @param startName 起点名称，为空时显示"起点"
     * @param endName 终点名称，作为终点标记的标题；终点标记显示路线的距离和时间
     * @param routeType 1：路线从司机位置到上车点，司机由调用方画成小车，不画起点标记；其它：起点到终点
     * @param showRoute false 时只画起点、终点标记，不画路线
     */
    fun addToMap(startName: String, endName: String, routeType: Int = 0, showRoute: Boolean = true) {
        // Without a map, nothing is drawn and nothing is recorded.
        val map = aMap ?: return
        if (showRoute) {
            val width = context.resources.displayMetrics.density * 6
            map.addPolyline(
                PolylineOptions()
                    .addAll(polylineAllPoints)
                    .width(width)
                    .color(ContextCompat.getColor(context, R.color._00b356))
            )?.let { polylines.add(it) }
        }
        // Each step's marker sits on its first polyline point and is titled with the step's
        // instruction. Steps with no points are skipped.
        if (nodeIconVisible) {
            val nodeIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_address_head)
            drivePath.steps?.forEach { step ->
                val first = step.polyline?.firstOrNull() ?: return@forEach
                addMarker(toLatLng(first), nodeIcon, step.instruction)
            }
        }
        throughPointList?.forEach {
            addMarker(toLatLng(it), BitmapDescriptorFactory.fromResource(R.drawable.icon_address_head), "途经点")
        }
        // For routeType 1 the caller draws the driver, so only the end marker marks the route's
        // ends.
        if (routeType != 1) {
            addMarker(toLatLng(startPoint), startIcon(startName), startName)
        }
        // The end marker is added in every case, including when showRoute is false.
        addMarker(toLatLng(endPoint), endIcon(), endName)
    }

    /**
     * 移动地图，使整条路线显示在地图内
     * @param padding 四边留白，单位 px
     */
    fun zoomToSpan(padding: Int) {
        aMap?.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds(), padding))
    }

    /**
     * 移动地图，使整条路线显示在去掉四边留白的区域内，单位 px
     */
    fun zoomToSpanRect(paddingLeft: Int, paddingRight: Int, paddingTop: Int, paddingBottom: Int) {
        aMap?.moveCamera(
            CameraUpdateFactory.newLatLngBoundsRect(bounds(), paddingLeft, paddingRight, paddingTop, paddingBottom)
        )
    }

    /**
     * Through points are included on their own because they may lie off the drawn polyline.
     */
    private fun bounds(): LatLngBounds {
        val builder = LatLngBounds.builder()
        polylineAllPoints.forEach { builder.include(it) }
        throughPointList?.forEach { builder.include(toLatLng(it)) }
        return builder.build()
    }

    /**
     * An anchor of (0.5, 1) puts the icon's bottom centre on the position, so pin-style icons
     * point at the spot.
     */
    private fun addMarker(position: LatLng, icon: BitmapDescriptor?, title: String?) {
        aMap?.addMarker(
            MarkerOptions()
                .position(position)
                .anchor(0.5f, 1f)
                .icon(icon)
                .title(title)
        )?.let { markers.add(it) }
    }

    /**
     * 起点标记：layout_view_start，显示起点名称
     */
    private fun startIcon(startName: String): BitmapDescriptor? {
        val view = View.inflate(context, R.layout.layout_view_start, null)
        view.findViewById<TextView>(R.id.tv_start)?.text = if (startName.isEmpty()) "起点" else startName
        return BitmapDescriptorFactory.fromView(view)
    }

    /**
     * 终点标记：layout_view_end，显示路线的距离和时间
     */
    private fun endIcon(): BitmapDescriptor? {
        val view = View.inflate(context, R.layout.layout_view_end, null)
        // Distance and duration are cut to whole numbers before formatting.
        view.findViewById<TextView>(R.id.tv_length)?.text = AMapUtil.getFriendlyLength(drivePath.distance.toInt())
        view.findViewById<TextView>(R.id.tv_time)?.text = AMapUtil.getFriendlyTime(drivePath.duration.toInt())
        return BitmapDescriptorFactory.fromView(view)
    }

    private fun toLatLng(point: LatLonPoint): LatLng = LatLng(point.latitude, point.longitude)
}
