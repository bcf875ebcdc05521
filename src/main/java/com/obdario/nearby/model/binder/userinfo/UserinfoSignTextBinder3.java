/*
 * Binds the signature row for the alternate user-info layout, built on UserinfoItemTitleView3. As
 * in the other binder, the bean is stored as the middle layout's tag, and the binder's onClick
 * opens the signature editor. This binder also reshapes the row around the signature. When the
 * signature is empty, the text is hidden, the title row takes a fixed height with a grey prompt on
 * its right, and the top margin is cleared. When it is filled, the text shows and the title wraps
 * its content. Page style "5" and a stored text-colour preference also change the layout and
 * colours.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.preference.SharePreferenceHelper;
import com.obdario.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.view.setInternalActivity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView3;

import java.io.Serializable;

import me.drakeet.multitype.ItemViewBinder;

public class UserinfoSignTextBinder3 extends ItemViewBinder<UserinfoSignTextBinder3.SignTextBean, UserinfoSignTextBinder3.ViewHolder> implements View.OnClickListener {

    @Override
    protected void onBindViewHolder(ViewHolder holder, SignTextBean item) {
        holder.middleLayout.setTag(item);
        // The text is hidden first and shown again only in the filled branch, so a recycled holder
        // never keeps a signature from an earlier row.
        holder.signText.setVisibility(View.GONE);
        holder.titleView.setData(StringUtils2.nullToEmpty(item.getTitle()));
        // In page style "5", the item supplies its own top margin for the title. For example,
        // getMarginTop() of 20 sets the margins to (0, 20, 0, 0).
        if ("5".equals(ApplicationBase.getAfterBean().getUserinfo_page_style())) {
            RelativeLayout.LayoutParams titleViewLayoutParams = (RelativeLayout.LayoutParams) holder.titleView.getLayoutParams();
            titleViewLayoutParams.setMargins( 0, item.getMarginTop(), 0, 0);
            holder.titleView.setLayoutParams(titleViewLayoutParams);
        }
        // This reads the same params object that the style-"5" block may just have changed.
        // Writing it back below keeps that margin in the filled branch but overrides it in the
        // empty branch. For example, style "5" with marginTop 20 and an empty signature ends with
        // a margin of 0.
        RelativeLayout.LayoutParams titleViewLayoutParams = (RelativeLayout.LayoutParams) holder.titleView.getLayoutParams();

        if (!TextUtils.isEmpty(item.getSigntext())) {
            holder.signText.setVisibility(View.VISIBLE);
            holder.signText.setText(StringUtils2.nullToEmpty(item.getSigntext()));
            // The stored preference chooses between the two text colours. When the key is missing,
            // the default "1" selects the darker 333333 colour, and any other stored value selects
            // 666666.
            if ("1".equals(SharePreferenceHelper.getInstance().getString("common_KEY_USERINFO_TEXT_COLOR", "1"))){
                holder.signText.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.common_c_333333));
            } else {
                holder.signText.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.common_c_666666));
            }
            // The right-side prompt is cleared explicitly because a recycled title view may still
            // show it from an empty-signature binding.
            holder.titleView.setRightGreyText("");
            holder.titleView.setItemHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            // An empty signature gets the "去完善" prompt and the fixed row height from
            // R.dimen.userinfo_item_height, since there is no text below the title to size the
            // row.
            holder.titleView.setRightGreyText("去完善");
            titleViewLayoutParams.setMargins( 0, 0, 0, 0);
            UserinfoItemTitleView3 itemTitleTextBinder = holder.titleView;
            itemTitleTextBinder.setItemHeight((int) itemTitleTextBinder.getContext().getResources().getDimension(R.dimen.userinfo_item_height));
        }
        // The params are written back once here, after either branch has adjusted them.
        holder.titleView.setLayoutParams(titleViewLayoutParams);
        if (CommonUtils.isCurrentUser(item.getUserid())) {
            holder.enterIcon.setVisibility(View.VISIBLE);
            holder.middleLayout.setOnClickListener(this);
        } else {
            holder.enterIcon.setVisibility(View.GONE);
            holder.middleLayout.setOnClickListener(null);
        }
        // Whether the bottom divider shows is decided per item, not per layout.
        holder.divider.setVisibility(item.isShowBottomLine() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Unlike the other signature binder, this handler checks the tag's type and the current
        // user again before opening the editor, rather than relying only on the listener being
        // set.
        if (v.getId() == R.id.rel_middle && v.getContext() instanceof UserInfoDetailActivity) {
            Object obj = v.getTag();
            if (obj instanceof SignTextBean) {
                SignTextBean item = (SignTextBean) obj;
                if (CommonUtils.isCurrentUser(item.getUserid())) {
                    Intent intent = new Intent(v.getContext(), setInternalActivity.class);
                    // The current signature goes to the editor under "interest", with null sent as
                    // an empty string. Request code 1001 routes the result back to
                    // UserInfoDetailActivity.
                    intent.putExtra("interest", StringUtils2.nullToEmpty(item.getSigntext()));
                    ((UserInfoDetailActivity)v.getContext()).openActivityForResult(intent, 1001);
                }
            }
        }
    }

    @NonNull
    @Override
    protected UserinfoSignTextBinder3.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_userinfo_signtext3, parent, false);
        return new UserinfoSignTextBinder3.ViewHolder(root);
    }

    /**
     * 个性签名
     */
    public static class SignTextBean extends UserinfoBase implements Serializable {
        public static final String SIGN_TEXT = "个性签名";

        private String userid;
        private String signtext;

        public String getSigntext() {
            return signtext;
        }

        public String getUserid() {
            return userid;
        }

        public void setSigntext(String signtext) {
            this.signtext = signtext;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout middleLayout;
        UserinfoItemTitleView3 titleView;
        TextView signText;
        View divider;
        ImageView enterIcon;

        ViewHolder(View itemView) {
            super(itemView);
            middleLayout = itemView.findViewById(R.id.rel_middle);
            divider = itemView.findViewById(R.id.view_divider);
            enterIcon = itemView.findViewById(R.id.iv_enter_icon);
            titleView = (UserinfoItemTitleView3) itemView.findViewById(R.id.userinfoItemTitleView);
            signText =  itemView.findViewById(R.id.tv_signtext);
        }
    }

}
