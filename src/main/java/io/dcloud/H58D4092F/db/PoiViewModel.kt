/*
 * Exposes search history through one LiveData. Reading loads the stored list on an IO coroutine
 * and posts it; inserting appends, saves and posts the new list. History keeps the whole list as
 * one JSON string in the "poi_history" preference. Its synchronized methods stop two
 * read-modify-write cycles from interleaving.
 */
package io.dcloud.H58D4092F.db

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.dcloud.H58D4092F.base.Preference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 搜索历史：选中过的地点按选中先后保存在本机（SharedPreferences 中的 JSON 列表），最早的在前
 */
class PoiViewModel(application: Application) : AndroidViewModel(application) {

    private val historyData = MutableLiveData<List<PoiItemEntity>>()

    /**
     * 全部历史，读出后发给观察者；每次 insert 之后再发一次
     */
    fun getAllHistoryData(): LiveData<List<PoiItemEntity>> {
        GlobalScope.launch(Dispatchers.IO) {
            historyData.postValue(History.all())
        }
        return historyData
    }

    fun insert(entity: PoiItemEntity) {
        GlobalScope.launch(Dispatchers.IO) {
            historyData.postValue(History.add(entity))
        }
    }

    private object History {
        private val gson = Gson()
        private var json: String by Preference("poi_history", "")

        @Synchronized
        fun all(): List<PoiItemEntity> {
            // The empty string is the preference default, so it means nothing has been saved yet.
            if (json.isEmpty()) return emptyList()
            return gson.fromJson(json, object : TypeToken<List<PoiItemEntity>>() {}.type)
        }

        @Synchronized
        fun add(entity: PoiItemEntity): List<PoiItemEntity> {
            // Each add reads and rewrites the whole list without removing duplicates, so picking
            // one place twice stores it twice.
            val list = all() + entity
            json = gson.toJson(list)
            return list
        }
    }
}
