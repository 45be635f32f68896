// Stand-in for AMap's POI search (no AMap servers): keyword substring match on name/address of the data-file
// places in the query's city (else suggested cities), reported on the main looper.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.util.Log;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.amap.Places;
import standin.amap.Search;

/**
 * Runs the keyword search over the local data-file places instead of sending a request to AMap's
 * search service: matching places in the query's city fill one page, and cities that match only
 * elsewhere become suggestions.
 */
public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    /** A keyword search in a city. Two queries with the same keyword, category, city and page size are equal. */
    public static class Query {
        private final String query;
        private final String category;
        private final String city;
        private int pageSize = 10;

        public Query(String query, String ctgr, String city) {
            this.query = query;
            this.category = ctgr;
            this.city = city;
        }

        public String getQueryString() {
            return query;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        public int getPageSize() {
            return pageSize;
        }

        /** Results per page, 1 to 50. */
        public void setPageSize(int size) {
            this.pageSize = Math.max(1, Math.min(50, size));
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Query)) {
                return false;
            }
            Query q = (Query) o;
            return eq(query, q.query) && eq(category, q.category) && eq(city, q.city) && pageSize == q.pageSize;
        }

        @Override
        public int hashCode() {
            int h = query == null ? 0 : query.hashCode();
            h = 31 * h + (category == null ? 0 : category.hashCode());
            h = 31 * h + (city == null ? 0 : city.hashCode());
            return 31 * h + pageSize;
        }

        private static boolean eq(String a, String b) {
            return a == null ? b == null : a.equals(b);
        }
    }

    private static final String TAG = "PoiSearchStandIn";

    private Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Searches and reports to the listener on the main looper. The keyword (or, when it is empty, the category)
     * must not be empty, else CODE_AMAP_CLIENT_INVALID_PARAMETER.
     */
    public void searchPOIAsyn() {
        final Query q = query;
        Search.deliver(() -> {
            OnPoiSearchListener l = listener;
            if (l == null) {
                return;
            }
            String keyword = q == null ? null : q.getQueryString();
            if (keyword == null || keyword.trim().isEmpty()) {
                keyword = q == null ? null : q.getCategory();
            }
            if (keyword == null || keyword.trim().isEmpty()) {
                l.onPoiSearched(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
                return;
            }
            PoiResult result;
            try {
                result = search(q, keyword);
            } catch (IllegalStateException e) {
                Log.e(TAG, "search failed", e);
                l.onPoiSearched(null, AMapException.CODE_AMAP_CLIENT_UNKNOWN_ERROR);
                return;
            }
            l.onPoiSearched(result, AMapException.CODE_AMAP_SUCCESS);
        });
    }

    private static PoiResult search(Query q, String keyword) {
        List<Places.Place> inCity = new ArrayList<>();
        List<Places.Place> elsewhere = new ArrayList<>();
        for (Places.Place p : Places.all()) {
            if (Search.keywordScore(p, keyword) > 0) {
                (Places.inRegion(p, q.getCity()) ? inCity : elsewhere).add(p);
            }
        }
        // name matches before address-only matches, file order within each
        Collections.sort(inCity, (a, b) -> Search.keywordScore(b, keyword) - Search.keywordScore(a, keyword));
        ArrayList<PoiItem> pois = new ArrayList<>();
        // Only the first page is built; this stub has no page number, unlike AMap's Query, which
        // can page through further results.
        for (int i = 0; i < inCity.size() && i < q.getPageSize(); i++) {
            pois.add(Search.poiItem(inCity.get(i)));
        }
        List<SuggestionCity> suggestions = new ArrayList<>();
        if (inCity.isEmpty() && !elsewhere.isEmpty()) {
            Map<String, List<Places.Place>> byCity = new LinkedHashMap<>();
            for (Places.Place p : elsewhere) {
                List<Places.Place> list = byCity.get(p.city);
                if (list == null) {
                    list = new ArrayList<>();
                    byCity.put(p.city, list);
                }
                list.add(p);
            }
            for (List<Places.Place> list : byCity.values()) {
                Places.Place p = list.get(0);
                suggestions.add(new SuggestionCity(p.city, p.cityCode, p.adCode.substring(0, 4) + "00"));
            }
        }
        return new PoiResult(q, pois, suggestions);
    }
}
