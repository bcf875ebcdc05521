/*
 * Binds each heart-list row from a HeartListDataBean.DataBean: text fields, a rounded avatar,
 * verification badges, a gender background and an AccostAnimViewNew button. Each row's bean is
 * stored as the accost view's tag, and one shared click listener reads it back. An accosted row
 * opens NewChatActivity for that user; otherwise the click is forwarded as action 102 to the
 * FastCallBack. Whether a row shows as accosted depends on heartType and, for other lists, on a
 * stored accost time. Call setComeFrom and the callback setters before rows bind, because convert
 * reads comeFrom and the listener reads fastCallBack at that time.
 */
package com.obdario.me.view.adapter

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.obdario.common.util.StringUtils2
import com.rensavio.android.sdk.image.ImageLoader2
import com.obdario.common.util.DensityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obdario.R
import com.obdario.chat.activity.NewChatActivity
import com.obdario.common.interfaces.ActionCallback
import com.obdario.common.interfaces.FastCallBack
import com.obdario.common.util.CommonUtils
import com.obdario.common.util.GenderUtil
import com.obdario.common.view.AccostAnimViewNew
import com.obdario.control.init.ApplicationBase
import com.obdario.control.init.AppConfig
import com.obdario.data.db.AccostTimeDao
import com.obdario.live.entity.AccostInfo
import com.obdario.me.model.bean.HeartListDataBean
import com.weihua.tools.SharePreferenceHelp

class HeartListDataAdapter(data: MutableList<HeartListDataBean.DataBean>?, var heartType : String) : BaseQuickAdapter<HeartListDataBean.DataBean, BaseViewHolder>(R.layout.item_heart_list, data) {

    private val avatarRadius = DensityUtils.dp2px(ApplicationBase.instance, 7)
    /**
     * Passed to every accost view in convert, so a change only reaches rows that bind after it.
     */
    private var comeFrom: String = "likelist"
    private var fastCallBack: FastCallBack? = null

    private val accostClickListener = object : AccostAnimViewNew.OnAccostClickListener {
        override fun onAccostClick(accostView: AccostAnimViewNew?, info: AccostInfo?) {
            // The tag is the row bean set in convert, so a click always acts on the row's current
            // item, even after the view is recycled.
            if (accostView != null && accostView.tag is HeartListDataBean.DataBean) {
                val bean = accostView.tag as HeartListDataBean.DataBean
                if (accostView.isAccosted()) {
                    val intent = Intent(accostView.context, NewChatActivity::class.java)
                    intent.putExtra("userid", bean.userid)
                    accostView.context.startActivity(intent)
                } else {
                    // With no callback set, or no AccostInfo, clicking an unaccosted row does
                    // nothing.
                    if (fastCallBack != null && info != null) {
                        fastCallBack?.onCallBack(102, bean, info, null)
                    }
                }
            }
        }
    }

    fun setFastCallBack(fastCallBack: FastCallBack) {
        this.fastCallBack = fastCallBack
    }

    /** The row's quick answers go to the callback's onActionWithExtra. */
    fun setActionCallback(callback: ActionCallback) {
        // Wraps the ActionCallback as the single FastCallBack and replaces any callback set
        // earlier.
        setFastCallBack(object : FastCallBack {
            override fun onCallBack(action: Int, data: Any?, data2: Any?, data3: Any?) {
                callback.onActionWithExtra(action, data, data2, data3)
            }
        })
    }

    fun setComeFrom(come: String) {
        comeFrom = come
    }

    override fun convert(helper: BaseViewHolder, item: HeartListDataBean.DataBean) {
        val userName = helper.getView<TextView>(R.id.user_name)
        userName.text = StringUtils2.nullToEmpty(item.nickname)
        CommonUtils.setTextColorByValue("#000000", userName, item.nobility_level)
        val imgIcon = helper.getView<ImageView>(R.id.iv_icon_image)
        ImageLoader2.getInstance().loadRoundImage(mContext, item.avatar, imgIcon, avatarRadius, R.drawable.ms_common_def_header_square)
        val tvDateline  = helper.getView<TextView>(R.id.tv_signtext)
        tvDateline.text = StringUtils2.nullToEmpty(item.dateline)
        val tvAge =  helper.getView<TextView>(com.mianmian.liao.R.id.tv_user_age)
        tvAge.text = StringUtils2.nullToEmpty(item.age)
        val tvLabel = helper.getView<TextView>(R.id.tv_label)
        tvLabel.text = StringUtils2.nullToEmpty(item.remark)
        val iv_verify_pic = helper.getView<ImageView>(R.id.yourself_photo_point)
        // Rows are recycled, so each branch sets both the image and the visibility to clear a
        // badge left by a previous item.
        if ("1" == item.avatar_verify) {
            iv_verify_pic.visibility = View.VISIBLE
            iv_verify_pic.setImageResource(R.drawable.attestation_real_icon)
        } else {
            iv_verify_pic.setImageResource(0)
            iv_verify_pic.visibility = View.GONE
        }
        val true_name = helper.getView<ImageView>(R.id.ms_yourself_realname_sp_ok)
        if ("1" == item.truenameverify) {
            true_name.visibility = View.VISIBLE
            true_name.setImageResource(GenderUtil.getRealNameIconRes(item.gender))
        } else {
            true_name.setImageResource(0)
            true_name.visibility = View.GONE
        }

        val user_sex = helper.getView<RelativeLayout>(R.id.ll_user_sex)
        // Gender "1" gets the male background and "2" the female one. Any other value clears the
        // background, so a recycled row keeps no old icon.
        if ("1" == item.gender) {
            user_sex.setBackgroundResource(R.drawable.ms_male_icon_small)
        } else if ("2" == item.gender) {
            user_sex.setBackgroundResource(R.drawable.ms_female_icon_small)
        } else {
            user_sex.background = null
        }
        val accostAnimView : AccostAnimViewNew = helper.getView<AccostAnimViewNew>(R.id.accostAnimView)
        accostAnimView.visibility = View.VISIBLE
        accostAnimView.tag = item
        accostAnimView.setAccostComeFrom(comeFrom)
        // Gives the view a non-null user id even when the bean's userid is null.
        accostAnimView.setUserId(StringUtils2.toNonNull(item.userid))
        accostAnimView.setOnAccostClickListener(accostClickListener)
        accostAnimView.setCurPosition(helper.adapterPosition)
        //heartType=mylike时 为我点过赞的列表，全部按已搭讪显示，其他按搭讪时间是否过期判断
        if (heartType.equals("mylike")){
            accostAnimView.setAccosted(true)
        }else{
            // Accost times are stored per logged-in user, whose id is read from shared
            // preferences, and are looked up by the row's userid.
            val time = AccostTimeDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).getAccostTime(item.userid)
            // For example, with the default limit of 43200000 ms (12 hours), a time stored 13
            // hours ago has expired and shows as not accosted, while one stored 1 hour ago shows
            // as accosted.
            if (System.currentTimeMillis() - time > AppConfig.getLong("accost_expired", 43200000L)) {
                accostAnimView.setAccosted(false)
            } else {
                accostAnimView.setAccosted(true)
            }
        }
    }
}
