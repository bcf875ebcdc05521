/*
 * Runs place lookups on the Baidu map SDK for two screens and returns filtered PositionEntity
 * lists to the view it was built with. The select-view constructor creates only a GeoCoder, so
 * only loadNearby does work. The search-view constructor creates only a SuggestionSearch, so only
 * search does work. Requests are asynchronous: the inner listeners get the results, drop entries
 * that match blocked keywords or lack coordinates, and report to the view. Blocked keywords are
 * read once at construction, and onDetached destroys the SDK objects and releases the views.
 */
package com.obdario.common.location

import com.obdario.common.util.StringUtils2
import com.rensavio.android.sdk.net.ErrorItem
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.search.core.SearchResult.ERRORNO
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener
import com.baidu.mapapi.search.sug.SuggestionResult
import com.baidu.mapapi.search.sug.SuggestionSearch
import com.baidu.mapapi.search.sug.SuggestionSearchOption
import com.obdario.common.entity.PositionEntity
import com.obdario.common.location.LocationContract.Presenter
import com.obdario.common.location.LocationContract.ViewSearchLocation
import com.obdario.common.location.LocationContract.ViewSelectLocation
import com.obdario.control.init.ApplicationBase

class LocationPresenter : Presenter {

    /**
     * Filter from the latest loadNearby call; when it is non-empty, a nearby POI is dropped if its
     * name occurs inside this string.
     */
    private var loadFilter: String? = null

    private var viewSearchLocation: ViewSearchLocation? = null

    private var viewSelectLocation: ViewSelectLocation? = null

    private var suggestionSearch: SuggestionSearch? = null

    private var geoCoder: GeoCoder? = null

    private val onGetGeoCoderResultListener: GeoCoderListener = GeoCoderListener()

    private val onGetSuggestionResultListener: SuggestionListener = SuggestionListener()

    /**
     * Page index of the latest reverse-geocode request; it starts at 1, a refresh resets it to 0,
     * and listeners report pageNumber == 0 as the refresh flag.
     */
    private var pageNumber = 1

    /**
     * Blocked keywords split from the configured comma-separated string; when empty, containFilter
     * blocks nothing.
     */
    private var filterSet: List<String> = listOf()

    /**
     * Select screen: only geoCoder is created, so search() does nothing on this instance.
     */
    constructor(viewSelectLocation: ViewSelectLocation?) {
        this.viewSelectLocation = viewSelectLocation
        initFilters()
        geoCoder = GeoCoder.newInstance()
        geoCoder?.setOnGetGeoCodeResultListener(onGetGeoCoderResultListener)
        viewSelectLocation?.setPresenter(this)
    }

    /**
     * Search screen: only suggestionSearch is created, so loadNearby() has no effect on this
     * instance.
     */
    constructor(viewSearchLocation: ViewSearchLocation?) {
        this.viewSearchLocation = viewSearchLocation
        initFilters()
        suggestionSearch = SuggestionSearch.newInstance()
        suggestionSearch?.setOnGetSuggestionResultListener(onGetSuggestionResultListener)
        viewSearchLocation?.setPresenter(this)
    }

    override fun start() {

    }

    /**
     * A null city or keyword is sent as an empty string; the answer arrives later in
     * SuggestionListener.
     */
    override fun search(city: String?, keyword: String?) {
        suggestionSearch?.requestSuggestion(
                SuggestionSearchOption().city(city ?: "").keyword(keyword ?: ""))
    }

    /**
     * A null point is ignored and leaves the filter and page unchanged. Example: refresh requests
     * page 0, and two later non-refresh calls request pages 1 and 2, with 20 results each within
     * radius 2000.
     */
    override fun loadNearby(point: LatLng?, filter: String?, refresh: Boolean) {
        if (point != null) {
            loadFilter = filter
            if (refresh) {
                pageNumber = 0
            } else {
                pageNumber++
            }
            geoCoder?.reverseGeoCode(ReverseGeoCodeOption()
                    .location(point).pageSize(20).pageNum(pageNumber).radius(2000))
        }
    }

    private fun initFilters() {
        // If the configured string is empty, filterSet keeps its empty default; "a,b" becomes [a,
        // b].
        val filters = ApplicationBase.getAfterBean().getFilter_position_keyword()
        if (StringUtils2.isNotEmpty(filters)) {
            filterSet = filters.split(",")
        }
    }

    /**
     * Skips suggestions whose key or address holds a blocked word, or that have no point. A
     * missing or empty address is rebuilt as city-district-tag: city C, district X and tag Y give
     * "C-X-Y".
     */
    private fun filterSuggestList(suggestionList: List<SuggestionResult.SuggestionInfo>): List<PositionEntity> {
        val entities = mutableListOf<PositionEntity>()
        if (suggestionList.isEmpty()) {
            return entities
        }
        for (suggestionInfo in suggestionList) {
            val key = suggestionInfo.key
            val address = suggestionInfo.address ?: ""
            if (containFilter(key, address) || suggestionInfo.pt == null) {
                continue
            }
            val positionEntity = PositionEntity()
            positionEntity.latitude = suggestionInfo.pt.latitude
            positionEntity.longitude = suggestionInfo.pt.longitude
            positionEntity.name = suggestionInfo.key
            positionEntity.address = suggestionInfo.address
            if (positionEntity.address == null
                    || positionEntity.address.isEmpty()) {
                positionEntity.address = suggestionInfo.city +
                        "-" + suggestionInfo.district + "-" + suggestionInfo.tag
            }
            positionEntity.city = suggestionInfo.city
            entities.add(positionEntity)
        }
        return entities
    }

    /**
     * A POI is dropped if its name or address holds a blocked word or it has no location. With a
     * non-empty loadFilter, it is also dropped when its name occurs in that filter: filter "Home
     * Office" drops a POI named "Home".
     */
    private fun filterPointList(pointList: List<PoiInfo>): List<PositionEntity> {
        val entities = mutableListOf<PositionEntity>()
        if (pointList.isEmpty()) {
            return entities
        }
        if (loadFilter.orEmpty().isNotEmpty()) {
            for (poiInfo in pointList) {
                val name = poiInfo.name
                val address = poiInfo.address
                if (containFilter(name, address) || loadFilter!!.contains(poiInfo.name) || poiInfo.location == null) {
                    continue
                }
                val positionEntity = PositionEntity()
                positionEntity.latitude = poiInfo.location.latitude
                positionEntity.longitude = poiInfo.location.longitude
                positionEntity.name = poiInfo.name
                positionEntity.address = poiInfo.address
                positionEntity.city = poiInfo.city
                entities.add(positionEntity)
            }

        } else {
            for (poiInfo in pointList) {
                val name = poiInfo.name
                val address = poiInfo.address
                if (containFilter(name, address) || poiInfo.location == null) {
                    continue
                }
                val positionEntity = PositionEntity()
                positionEntity.latitude = poiInfo.location.latitude
                positionEntity.longitude = poiInfo.location.longitude
                positionEntity.name = poiInfo.name
                positionEntity.address = poiInfo.address
                positionEntity.city = poiInfo.city
                entities.add(positionEntity)
            }
        }
        return entities
    }

    /**
     * Returns true as soon as any blocked word is a substring of the name or the address; with no
     * blocked words it is always false.
     */
    private fun containFilter(name: String, address: String): Boolean {
        if (filterSet.isEmpty()) {
            return false
        }
        for (filterWord in filterSet) {
            if (name.contains(filterWord)) {
                return true
            }
            if (address.contains(filterWord)) {
                return true
            }
        }
        return false
    }

    /**
     * Destroys whichever SDK object this instance created and drops both view references, so
     * results that arrive afterwards reach no view.
     */
    override fun onDetached() {
        geoCoder?.destroy()
        suggestionSearch?.destroy()
        viewSelectLocation = null
        viewSearchLocation = null
    }

    internal inner class GeoCoderListener : OnGetGeoCoderResultListener {
        override fun onGetGeoCodeResult(result: GeoCodeResult?) {}

        /**
         * A null result or a non-network error shows an empty list. A network error or timeout
         * calls showError instead and shows no list.
         */
        override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?) {
            if (result == null) {
                viewSelectLocation?.showSearchResult(listOf(), pageNumber == 0)
                return
            }
            val error = result.error
            if (error == ERRORNO.NETWORK_ERROR || error == ERRORNO.NETWORK_TIME_OUT) {
                viewSelectLocation?.showError(ErrorItem(404, "网络异常，请检查网络"))
                return

            } else if (error != ERRORNO.NO_ERROR) {
                viewSelectLocation?.showSearchResult(listOf(), pageNumber == 0)
                return
            }
            // The refresh flag is read from pageNumber when the result arrives, not when the
            // request was made.
            val pointList = result.getPoiList() ?: listOf()
            viewSelectLocation?.showSearchResult(filterPointList(pointList), pageNumber == 0)
        }

    }

    internal inner class SuggestionListener : OnGetSuggestionResultListener {
        /**
         * Handles suggestions like the reverse-geocode listener: a network error or timeout shows
         * an error, and a null result or any other failure shows an empty list.
         */
        override fun onGetSuggestionResult(result: SuggestionResult?) {
            if (result == null) {
                viewSearchLocation?.showSuggestions(listOf())
                return
            }
            val error = result.error
            if (error == ERRORNO.NETWORK_ERROR || error == ERRORNO.NETWORK_TIME_OUT) {
                viewSearchLocation?.showError(ErrorItem(404, "网络异常，请检查网络"))
                return

            } else if (error != ERRORNO.NO_ERROR) {
                viewSearchLocation?.showSuggestions(listOf())
                return
            }
            val suggestionList = result.allSuggestions ?: listOf()
            viewSearchLocation?.showSuggestions(filterSuggestList(suggestionList))
        }
    }

}
