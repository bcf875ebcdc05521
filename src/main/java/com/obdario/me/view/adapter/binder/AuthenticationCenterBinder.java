/*
 * Binds one entry of an authentication list: an icon, a title, an optional description, and an
 * action or status view chosen by the item's status code. Each bind first hides every optional
 * view, then shows only the ones that match this item, so recycled rows do not carry over state
 * from the item they showed before. The row root stores its item as a tag. The binder itself is
 * the click listener for every row, reads that tag back, and passes the item to the
 * onItemClickListener inherited from ItemBinder.
 */
package com.obdario.me.view.adapter.binder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.obdario.R;
import com.obdario.common.util.StringUtils2;
import com.obdario.me.asynctask.GetVerifyinfoAsyncTask;

public class AuthenticationCenterBinder extends ItemBinder<GetVerifyinfoAsyncTask.GetVerifyInfoBean.AuthenticationCenterBean, AuthenticationCenterBinder.ViewHolder> implements View.OnClickListener{
    private static final String TAG = "AuthenticationCenterBinder";

    public class ViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout rootLayout;
        ImageView authIcon;
        ImageView icon;
        TextView  titleText;
        TextView  descText;
        TextView  goButton;
        TextView  verifyingText;
        TextView  unpassText;

        ViewHolder(View view) {
            super(view);
            rootLayout = (ConstraintLayout) view.findViewById(R.id.cl_root);
            authIcon = (ImageView) view.findViewById(R.id.iv_auth);
            icon = (ImageView) view.findViewById(com.rensavio.im.R.id.iv_icon);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            descText = (TextView) view.findViewById(com.rensavio.im.R.id.tv_desc);
            goButton = (TextView) view.findViewById(R.id.tv_go);
            verifyingText = (TextView) view.findViewById(R.id.tv_verifying);
            unpassText = (TextView) view.findViewById(R.id.tv_unpass);
            // One listener instance serves every row, so the clicked item is identified only by
            // the tag set in onBindViewHolder.
            rootLayout.setOnClickListener(AuthenticationCenterBinder.this);
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull GetVerifyinfoAsyncTask.GetVerifyInfoBean.AuthenticationCenterBean item) {
        // Resetting these four views comes before any status logic. Without it, a recycled row
        // could still show a previous item's badge or status text.
        viewHolder.goButton.setVisibility(View.GONE);
        viewHolder.verifyingText.setVisibility(View.GONE);
        viewHolder.unpassText.setVisibility(View.GONE);
        viewHolder.authIcon.setVisibility(View.GONE);
        // onClick reads this tag back to find the clicked item.
        viewHolder.rootLayout.setTag(item);

        viewHolder.titleText.setText(StringUtils2.nullToEmpty(item.getTitle()));
        // The description view is collapsed when the text is empty, so the layout does not reserve
        // space for it.
        if(StringUtils2.isNotEmpty(item.getDesc())){
            viewHolder.descText.setVisibility(View.VISIBLE);
            viewHolder.descText.setText(StringUtils2.nullToEmpty(item.getDesc()));
        }else{
            viewHolder.descText.setVisibility(View.GONE);
        }
        ImageLoader2.getInstance().loadImage(viewHolder.itemView.getContext(), StringUtils2.nullToEmpty(item.getIcon()), viewHolder.icon);
        // The go button appears only when there is button text; otherwise it stays hidden from the
        // reset above.
        if(!TextUtils.isEmpty(StringUtils2.nullToEmpty(item.getButton_desc()))){
            viewHolder.goButton.setVisibility(View.VISIBLE);
            viewHolder.goButton.setText(StringUtils2.nullToEmpty(item.getButton_desc()));
        }

        // Status "0" adds nothing beyond the go button. "1" and "3" show the verifying or
        // not-passed text from button_after. "2" shows the check icon loaded from icon_checked.
        // Any other value, including null, leaves all status views hidden, because equals is
        // called on the literal.
        if("0".equals(item.getStatus())){
            //未认证

        }else if("1".equals(item.getStatus())){
            //认证中
            viewHolder.verifyingText.setVisibility(View.VISIBLE);
            viewHolder.verifyingText.setText(StringUtils2.nullToEmpty(item.getButton_after()));
        }else if("2".equals(item.getStatus())){
            //已认证
            viewHolder.authIcon.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().loadImage(viewHolder.itemView.getContext(), StringUtils2.nullToEmpty(item.getIcon_checked()), viewHolder.authIcon);
        }else if("3".equals(item.getStatus())){
            //未通过
            viewHolder.unpassText.setVisibility(View.VISIBLE);
            viewHolder.unpassText.setText(StringUtils2.nullToEmpty(item.getButton_after()));
        }
    }

    @Override
    public void onClick(View view) {
        // Only clicks on the row root are forwarded, because that is the only view registered with
        // this listener.
        switch (view.getId()){
            case R.id.cl_root:
                if (onItemClickListener != null) {
                    // The cast matches the bean type stored by setTag in onBindViewHolder.
                    GetVerifyinfoAsyncTask.GetVerifyInfoBean.AuthenticationCenterBean centerBean = (GetVerifyinfoAsyncTask.GetVerifyInfoBean.AuthenticationCenterBean) view.getTag();
                    onItemClickListener.OnItemClick(view, centerBean);
                }
                break;
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_authentication_center, parent, false);
        return new ViewHolder(view);
    }
}
