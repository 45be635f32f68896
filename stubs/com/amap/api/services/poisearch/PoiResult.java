// Stand-in for AMap search's PoiResult: the query, the places found (first page) and suggested cities.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.List;

/**
 * AMap's PoiResult also offers getPageCount and getSearchSuggestionKeywords, and this stub has
 * neither.
 */
public final class PoiResult {

    private final PoiSearch.Query query;
    private final ArrayList<PoiItem> pois;
    private final List<SuggestionCity> suggestionCities;

    PoiResult(PoiSearch.Query query, ArrayList<PoiItem> pois, List<SuggestionCity> suggestionCities) {
        this.query = query;
        this.pois = pois;
        this.suggestionCities = suggestionCities;
    }

    public PoiSearch.Query getQuery() {
        return query;
    }

    public ArrayList<PoiItem> getPois() {
        return pois;
    }

    public List<SuggestionCity> getSearchSuggestionCitys() {
        return suggestionCities;
    }
}
