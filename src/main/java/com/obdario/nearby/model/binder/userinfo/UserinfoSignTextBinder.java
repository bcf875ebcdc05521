/*
 * Binds the personal-signature row of a user-info list. onCreateViewHolder inflates the row, and
 * its ViewHolder looks up the child views. onBindViewHolder fills in the title and signature and
 * stores the bound SignTextBean as the tag of the middle layout. The binder is also the click
 * listener: onClick reads that tag back and, when hosted in a UserInfoDetailActivity, opens
 * setInternalActivity for a result with request code 1001, so the edited value returns to that
 * activity. Only the current user's row gets the listener and the enter arrow.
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

import com.rensavio.android.sdk.utils.StringUtil;
import com.obdario.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.view.setInternalActivity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView;

import java.io.Serializable;

import me.drakeet.multitype.ItemViewBinder;

/**
 * One binder instance serves as the click listener for every row it binds, so per-row data must
 * travel through the view tag rather than through binder fields.
 */
public class UserinfoSignTextBinder extends ItemViewBinder<UserinfoSignTextBinder.SignTextBean, UserinfoSignTextBinder.ViewHolder> implements View.OnClickListener {

    @Override
    protected void onBindViewHolder(ViewHolder holder, SignTextBean item) {
        // onClick has no other way to find the bean, so the tag must be set on the same view that
        // receives the listener.
        holder.middleLayout.setTag(item);
        holder.titleView.setData(StringUtils2.nullToEmpty(item.getTitle()));
        // A filled signature is shown in the dark text colour. An empty or null signature falls
        // back to the configured default text in grey, so the user sees a placeholder instead of a
        // blank line.
        if (!TextUtils.isEmpty(item.getSigntext())) {
            holder.signText.setText(StringUtils2.nullToEmpty(item.getSigntext()));
            holder.signText.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.common_c_262626));
        } else {
            holder.signText.setText(StringUtil.orDefault(ApplicationBase.getAfterBean().getSigntext_default()));
            holder.signText.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.gray_4));
        }
        // Both branches set the icon and the listener, because a recycled holder may still carry
        // the state from an earlier binding of another user's row.
        if (CommonUtils.isCurrentUser(item.getUserid())) {
            holder.enterIcon.setVisibility(View.VISIBLE);
            holder.middleLayout.setOnClickListener(this);
        } else {
            holder.enterIcon.setVisibility(View.GONE);
            holder.middleLayout.setOnClickListener(null);
        }
        holder.divider.setVisibility(item.isShowBottomLine() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Only the middle layout is registered with this listener, but the id check keeps other
        // views from being handled by mistake.
        if (v.getId() == R.id.rel_middle) {
            SignTextBean item = (SignTextBean) v.getTag();
            // Both the casts below depend on this check: openActivityForResult lives on
            // UserInfoDetailActivity, and a missing tag would leave nothing to edit.
            if (v.getContext() instanceof UserInfoDetailActivity && item != null) {
                Intent intent = new Intent(v.getContext(), setInternalActivity.class);
                // The editor receives the current signature under the key "interest". A null
                // signature is sent as an empty string, so the editor always gets a non-null
                // extra.
                intent.putExtra("interest", StringUtils2.nullToEmpty(item.getSigntext()));
                ((UserInfoDetailActivity) v.getContext()).openActivityForResult(intent, 1001);
            }
        }
    }

    @NonNull
    @Override
    protected UserinfoSignTextBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_userinfo_signtext, parent, false);
        return new UserinfoSignTextBinder.ViewHolder(root);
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
        UserinfoItemTitleView titleView;
        TextView signText;
        View divider;
        ImageView enterIcon;

        ViewHolder(View itemView) {
            super(itemView);
            middleLayout = itemView.findViewById(R.id.rel_middle);
            divider = itemView.findViewById(R.id.view_divider);
            enterIcon = itemView.findViewById(R.id.iv_enter_icon);
            titleView = (UserinfoItemTitleView) itemView.findViewById(R.id.userinfoItemTitleView2);
            signText =  itemView.findViewById(R.id.tv_signtext);
        }
    }

}
