/*
 * Backs delegated properties with the SharedPreferences file FILE_NAME of the application
 * instance. The type of default picks the getter, and the type of the written value picks the
 * putter. The file is opened lazily on first use, so SjsdApplication.instance must be set by then.
 */
package io.dcloud.H58D4092F.base

import android.content.Context
import android.content.SharedPreferences

import io.dcloud.H58D4092F.SjsdApplication

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in the app's SharedPreferences under name; reads give default until a value is written.
 * Supports String, Int, Long, Float and Boolean.
 */
class Preference<T>(private val name: String, private val default: T) : ReadWriteProperty<Any?, T> {

    private val prefs: SharedPreferences by lazy {
        SjsdApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
    }

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = with(prefs) {
        // The branch depends on the runtime value of default, not on T, so a null default goes to
        // the else branch and throws.
        when (default) {
            is String -> getString(name, default)
            is Int -> getInt(name, default)
            is Long -> getLong(name, default)
            is Float -> getFloat(name, default)
            is Boolean -> getBoolean(name, default)
            else -> throw IllegalArgumentException("Preference type not supported: $name")
        } as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        with(prefs.edit()) {
            when (value) {
                is String -> putString(name, value)
                is Int -> putInt(name, value)
                is Long -> putLong(name, value)
                is Float -> putFloat(name, value)
                is Boolean -> putBoolean(name, value)
                else -> throw IllegalArgumentException("Preference type not supported: $name")
            }
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a read right after this sees the new value.
            apply()
        }
    }

    companion object {
        const val FILE_NAME = "sjsd"
    }
}
