/*
 * Declares one presenter and two view roles for choosing a place. The presenter serves both
 * keyword search and paged nearby lookups. Each view attaches itself through setPresenter and
 * receives results as lists of PositionEntity.
 */
package com.obdario.common.location

import com.rensavio.obdario.commonlibrary.presenter.BasePresenter
import com.rensavio.obdario.commonlibrary.presenter.BaseView
import com.baidu.mapapi.model.LatLng
import com.obdario.common.entity.PositionEntity

class LocationContract {

    interface Presenter : BasePresenter {
        /**
         * 请求搜索结果
         */
        fun search(city: String?, keyword: String?)

        /**
         * 请求附近的搜索
         */
        fun loadNearby(point: LatLng?, filter: String?, refresh: Boolean)
    }

    interface ViewSelectLocation : BaseView<Presenter> {
        /**
         * refresh is passed as true when the list holds the first page of nearby results.
         */
        fun showSearchResult(pointList: List<PositionEntity>, refresh: Boolean)
    }

    interface ViewSearchLocation : BaseView<Presenter> {
        /**
         * 显示搜索建议
         */
        fun showSuggestions(pointList: List<PositionEntity>)
    }
}
