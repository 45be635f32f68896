/*
 * Stand-in for the app's backend: the region data behind region/cityList and the area names in
 * querySettingForApp. It reads regions.json (provinces > cities > districts, each with areaCode
 * and areaName) from, in this order: the file named by the system property sjsd.server.regions,
 * the class path resource /server/regions.json, or stubs/server/regions.json found from the
 * working directory or one of its parents. No android.* class is used.
 */
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets

class Regions private constructor(
    /** The parsed file, or null when none was found. */
    private val root: JsonObject?,
    /** Where it came from, for the log. */
    val source: String
) {
    private val names = HashMap<String, String>()
    private val levels = HashMap<String, Int>()

    init {
        root?.getAsJsonArray("data")?.let { index(it, 1) }
    }

    val loaded: Boolean get() = root != null

    private fun index(list: JsonArray, level: Int) {
        for (e in list) {
            val o = e.asJsonObject
            val code = o.get("areaCode")?.asString ?: continue
            names[code] = o.get("areaName")?.asString ?: code
            levels[code] = level
            o.getAsJsonArray("children")?.let { index(it, level + 1) }
        }
    }

    /** The object region/cityList returns as its data: {"data":[province{children:[city{children:[district]}]}]}. */
    fun cityList(): JsonObject? {
        val r = root ?: return null
        val copy = JsonObject()
        copy.add("data", r.getAsJsonArray("data")?.deepCopy() ?: JsonArray())
        return copy
    }

    fun name(areaCode: String?): String? = areaCode?.let { names[it] }

    fun isDistrict(areaCode: String?): Boolean = areaCode != null && levels[areaCode] == 3

    /** Every district code, for the areaCodes field of the settings. */
    fun districtCodes(): List<String> = levels.filter { it.value == 3 }.keys.sorted()

    companion object {
        const val PROPERTY = "sjsd.server.regions"
        private const val RESOURCE = "/server/regions.json"
        private const val RELATIVE = "stubs/server/regions.json"

        fun load(explicit: File? = null): Regions {
            val candidates = ArrayList<File>()
            explicit?.let { candidates.add(it) }
            System.getProperty(PROPERTY)?.let { candidates.add(File(it)) }
            for (f in candidates) {
                if (f.isFile) return Regions(parse(f.readText(StandardCharsets.UTF_8)), f.path)
            }
            Regions::class.java.getResourceAsStream(RESOURCE)?.use { input ->
                val text = InputStreamReader(input, StandardCharsets.UTF_8).readText()
                return Regions(parse(text), "classpath:$RESOURCE")
            }
            var dir: File? = File(System.getProperty("user.dir") ?: ".").absoluteFile
            var depth = 0
            while (dir != null && depth < 6) {
                val f = File(dir, RELATIVE)
                if (f.isFile) return Regions(parse(f.readText(StandardCharsets.UTF_8)), f.path)
                dir = dir.parentFile
                depth++
            }
            return Regions(null, "none")
        }

        fun fromJson(text: String): Regions = Regions(parse(text), "inline")

        @Suppress("DEPRECATION")
        private fun parse(text: String): JsonObject = JsonParser().parse(text).asJsonObject
    }
}
