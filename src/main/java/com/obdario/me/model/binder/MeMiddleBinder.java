/*
 * Binds one navigation cell of the "me" page from a MeNavBean, showing its label and its
 * getNewPoint value as a count, and opens a related list screen when the cell is tapped. Binding
 * always hides the red point and the new-count badge and stores the bean as the cell's tag. The
 * shared click listener reads that tag back and picks a destination by type: "ilike" and "likeme"
 * open the heart list, while "attention" and "friend" open the friends screen.
 */
package com.obdario.me.model.binder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.text.StringChecker;
import com.obdario.R;
import com.obdario.control.tools.UmengTracker;
import com.obdario.me.model.bean.MeNavBean;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.me.view.activity.HeartListActivity;

import me.drakeet.multitype.ItemViewBinder;

public class MeMiddleBinder extends ItemViewBinder<MeNavBean, MeMiddleBinder.ViewHolder> {
    /**
     * Set on every bind and used by the click listener to start activities, so it holds the
     * context of the cell bound last.
     */
    private Context mContext;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MeNavBean item) {
        mContext = holder.itemView.getContext();
        holder.iv_red_point.setVisibility(View.GONE);
        holder.tv_new_count.setVisibility(View.GONE);
        holder.tv_text.setText(TextUtils.isEmpty(item.getText()) ? "" : item.getText());
        // The count is shown as a plain number even when it is 0, for example "0" or "12".
        holder.count_text.setText(String.valueOf(item.getNewPoint()));
        holder.ll_me_nav.setOnClickListener(mOnClickListener);
        // The tag is how the listener learns which bean was tapped, so it must be refreshed on
        // every bind of a recycled holder.
        holder.ll_me_nav.setTag(item);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_me_middle, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_icon, iv_red_point;
        private TextView tv_text;
        private TextView count_text;
        private TextView tv_new_count;
        private LinearLayout ll_me_nav;


        ViewHolder(View itemView) {
            super(itemView);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            iv_red_point = (ImageView) itemView.findViewById(R.id.iv_red_point);
            tv_text = (TextView) itemView.findViewById(R.id.tv_text);
            count_text = (TextView) itemView.findViewById(R.id.count_text);
            tv_new_count = (TextView) itemView.findViewById(R.id.tv_new_count);
            ll_me_nav = itemView.findViewById(R.id.ll_me_nav);
        }

    }

    /**
     * 监听点击动态
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Only the cell container registers this listener, so the id check filters out any
            // other view.
            if (view.getId() == R.id.ll_me_nav) {
                MeNavBean menuBean = (MeNavBean) view.getTag();
                if(menuBean == null){
                    return;
                }
                // Beans with a null or empty type do nothing on tap.
                if(StringChecker.isEmpty(menuBean.getType())){
                    return;
                }
                switch (menuBean.getType()) {
                    case "ilike":
                        //喜欢
                        Intent intent = new Intent(view.getContext(), HeartListActivity.class);
                        // Both heart-list cases open the same activity and differ only in the
                        // "accosted" extra: "left" here for "ilike", "right" for "likeme".
                        intent.putExtra("accosted", "left");
                        mContext.startActivity(intent);
                        break;
                    case "attention":
                        //关注
                        UmengTracker.onEvent(UmengTracker.meGuanzhu);
                        gotoFriendsActivity("focus");
                        break;
                    case "likeme":
                        //被喜欢
                        intent = new Intent(view.getContext(), HeartListActivity.class);
                        intent.putExtra("accosted", "right");
                        mContext.startActivity(intent);
                        break;
                    case "friend":
                        //好友
                        UmengTracker.onEvent(UmengTracker.meHy);
                        gotoFriendsActivity("friend");
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Opens the friends screen with the "name" extra set to the requested list, "focus" or
     * "friend", using the shared mContext.
     */
    private void gotoFriendsActivity(String name) {
        //进入关注/好友页
        Intent intent = new Intent(mContext, FriendsActivity.class);
        intent.putExtra("name", name);
        mContext.startActivity(intent);
    }
}
