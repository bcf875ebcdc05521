/*
 * Submits an order through OrderCommitTask and passes the outcome to the attached view: success
 * delivers the OrderCommitBean, and failure goes to showError. The init block registers this
 * presenter with the view, and onDetached clears the view so later callbacks are dropped.
 */
package com.obdario.common.location

import com.rensavio.android.sdk.net.ErrorItem
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback
import com.obdario.common.asynctask.OrderCommitTask
import com.obdario.common.entity.OrderCommitBean

class NewerGiftPresenter(private var viewOrderCommit: NewerGiftContract.ViewOrderCommit?) : NewerGiftContract.Presenter {

    override fun start() {

    }

    override fun orderCommit(productid: String?, paymode: String) {
        // The three remaining task arguments are always passed as empty strings.
        OrderCommitTask(productid, paymode, "", "", "", object : AsyncCallback<OrderCommitBean> {
            override fun onSuccess(orderCommitBean: OrderCommitBean?) {
                viewOrderCommit?.showOrderCommit(orderCommitBean)
            }

            override fun onFailure(errorItem: ErrorItem?) {
                viewOrderCommit?.showError(errorItem)
            }

            override fun dobeforeAscTask() {

            }
        }).executeTask()
    }

    override fun onDetached() {
        viewOrderCommit = null
    }

    init {
        viewOrderCommit?.setPresenter(this)
    }
}
