package com.obdario.common.location

import com.rensavio.obdario.commonlibrary.presenter.BasePresenter
import com.rensavio.obdario.commonlibrary.presenter.BaseView
import com.obdario.common.entity.SmRecmdListBean

/**
 * Pairs the presenter that requests blog auth for a reminder with the view that shows the recommended
 * list.
 */
class BlogAuthContract {

    interface Presenter : BasePresenter {
        fun requestBlogAuth(remindId: String, authType: String)
    }

    interface ViewSetBlogAuth : BaseView<Presenter> {
        /**
         * 显示推荐列表
         */
        fun showRecmdList(bean: SmRecmdListBean?)
    }

}
