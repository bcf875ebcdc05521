/*
 * Renders selectable stage tiles in a multitype RecyclerView list, one tile per
 * HappinessProgressBean. onBindViewHolder restyles the tile and its title from the bean's selected
 * flag on every bind. A tap passes the bound bean to the click callback. The binder never changes
 * a selected flag itself, so the caller must update the beans and refresh the list to move the
 * highlight.
 */
package com.rensavio.obdario.history.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.rensavio.android.sdk.core.config.RensaVioConfig
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean
import com.rensavio.obdario.history.R
import com.rensavio.obdario.history.model.LoveHistoryInitEntity
import com.rensavio.obdario.history.presenter.ResultCallback

import me.drakeet.multitype.ItemViewBinder

class HappinessProgressBinder(initEntity: LoveHistoryInitEntity?) :
    ItemViewBinder<HappinessProgressBinder.HappinessProgressBean, HappinessProgressBinder.ViewHolder>(),
    View.OnClickListener {
    private var mInitEntity: LoveHistoryInitEntity? = initEntity
    var selectedItem: HappinessProgressBean? = null
    var userInfo: MsUserInfoBean? = null
    /**
     * Receives the tapped tile's bean; while this is null, taps do nothing because of the safe
     * call.
     */
    var click: ResultCallback<HappinessProgressBean>? = null



    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(
            inflater.inflate(
                R.layout.love_item_happiness_progress, parent, false
            )
        );
    }

    override fun onBindViewHolder(holder: ViewHolder, item: HappinessProgressBean) {
        // Both branches set a background, so a recycled view never keeps a previous item's
        // highlight.
        holder.itemView.findViewById<RelativeLayout>(R.id.rel_happiness)
            .setBackgroundResource(if (item.selected) R.drawable.love_step2_shape_item_selected else R.color.white)
        holder.itemView.findViewById<RelativeLayout>(R.id.rel_happiness).tag = item
        holder.itemView.findViewById<ImageView>(R.id.iv_pic)
            .setImageResource(item.resId)
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.type
        // White text sits on the selected drawable and dark grey text on white; the colour is
        // resolved through the shared RensaVioConfig context.
        holder.itemView.findViewById<TextView>(R.id.tv_title).setTextColor(
            RensaVioConfig.mContext.resources.getColor(if (item.selected) R.color.white else R.color.common_c_333333)
        )
        // A new listener is set on each bind so that it captures the bean bound now, not the
        // view's previous item.
        holder.itemView.findViewById<RelativeLayout>(R.id.rel_happiness).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                click?.onResult(item)
            }

        })

    }



    override fun onClick(v: View) {


    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }


    /**
     * The init block copies the constructor values into mutable fields, so selected can later be
     * toggled in place.
     */
    class HappinessProgressBean(resId: Int, type: String, selected: Boolean, status: String) {
        /**
         * 小图标
         */
        var resId = 0

        /**
         * 阶段文案名称标签
         */
        var type: String = ""

        /**
         * 是否选中
         */
        var selected: Boolean = false

        /**
         * 阶段code
         */
        var status: String = STATUS_CODE_1


        /**
         * Codes run from "0" to "4" while labels are numbered from 1, so STATUS_CODE_n is declared
         * beside STAGE_LABEL_(n+1).
         */
        companion object {
            const val STATUS_CODE_0 = "0"

            //        约会
            const val STAGE_LABEL_1 = "约会了"

            //    恋爱
            const val STATUS_CODE_1 = "1"
            const val STAGE_LABEL_2 = "恋爱了"

            //    订婚
            const val STATUS_CODE_2 = "2"
            const val STAGE_LABEL_3 = "订婚了"

            //    结婚
            const val STATUS_CODE_3 = "3"
            const val STAGE_LABEL_4 = "结婚了"

            //    互守
            const val STATUS_CODE_4 = "4"
            const val STAGE_LABEL_5 = "互守了"
        }

        init {
            this.resId = resId
            this.type = type
            this.selected = selected
            this.status = status
        }
    }
}
