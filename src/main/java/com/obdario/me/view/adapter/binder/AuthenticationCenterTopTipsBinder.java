/*
 * Binds a single text row at the top of the authentication list from a serializable bean that
 * holds one tips string. Binding only sets that text, and no click listener is registered on the
 * row.
 */
package com.obdario.me.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.obdario.R;
import com.obdario.common.util.StringUtils2;

import java.io.Serializable;

public class AuthenticationCenterTopTipsBinder extends ItemBinder<AuthenticationCenterTopTipsBinder.AuthenticationCenterTopTipsBean, AuthenticationCenterTopTipsBinder.ViewHolder> implements View.OnClickListener{
    private static final String TAG = "AuthenticationCenterTopTipsBinder";

    public static class AuthenticationCenterTopTipsBean implements Serializable {
        private String tips;

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout rootLayout;
        TextView  tipsText;

        ViewHolder(View view) {
            super(view);
            rootLayout = (ConstraintLayout) view.findViewById(R.id.cl_root);
            // This id comes from the com.rensavio.im R class, not the app's own R.
            tipsText = (TextView) view.findViewById(com.rensavio.im.R.id.tv_tips);
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull AuthenticationCenterTopTipsBean item) {
        // A null tips value becomes an empty string, so a recycled row's previous text is cleared
        // rather than left in place.
        viewHolder.tipsText.setText(StringUtils2.nullToEmpty(item.getTips()));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_authentication_center_top_tips, parent, false);
        return new ViewHolder(view);
    }
}
