/*
 * Declares the contract for submitting an order. The presenter takes a product id and a payment
 * mode, and the view receives an OrderCommitBean, or an error through BaseView.
 */
package com.obdario.common.location

import com.rensavio.obdario.commonlibrary.presenter.BasePresenter
import com.rensavio.obdario.commonlibrary.presenter.BaseView
import com.obdario.common.entity.OrderCommitBean

class NewerGiftContract {

    interface Presenter : BasePresenter {
        /**
         * 订单提交
         * @param productid 产品ID
         * @param paymode 支付场景
         */
        fun orderCommit(productid: String?, paymode: String)
    }

    interface ViewOrderCommit : BaseView<Presenter> {

        /**
         * 显示订单提交结果
         */
        fun showOrderCommit(bean: OrderCommitBean?)
    }
}
