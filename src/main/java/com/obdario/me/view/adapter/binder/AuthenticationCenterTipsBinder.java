/*
 * Binds a single text row, the footer text of the authentication list, and draws it through a
 * FaceGifHelper supplied from outside. The helper must be injected with setFaceGifHelper before
 * rows are bound. Without it, binding does nothing and the view keeps whatever text it already
 * had. The nested bean is a serializable holder for that one string.
 */
package com.obdario.me.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;

import java.io.Serializable;

public class AuthenticationCenterTipsBinder extends ItemBinder<AuthenticationCenterTipsBinder.AuthenticationCenterTipsBean, AuthenticationCenterTipsBinder.ViewHolder> implements View.OnClickListener{
    private static final String TAG = "AuthenticationCenterTipsBinder";
    /**
     * Stays null until setFaceGifHelper is called. This binder never creates or releases the
     * helper; its owner does.
     */
    private FaceGifHelper faceGifHelper = null;

    public void setFaceGifHelper(FaceGifHelper faceGifHelper) {
        this.faceGifHelper = faceGifHelper;
    }

    public static class AuthenticationCenterTipsBean implements Serializable {
        private String bottomContent;

        public String getBottomContent() {
            return bottomContent;
        }

        public void setBottomContent(String bottomContent) {
            this.bottomContent = bottomContent;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout rootLayout;
        TextView  bottomText;

        ViewHolder(View view) {
            super(view);
            rootLayout = (ConstraintLayout) view.findViewById(R.id.cl_root);
            bottomText = (TextView) view.findViewById(R.id.tv_bottom);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

        }
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull AuthenticationCenterTipsBinder.AuthenticationCenterTipsBean item) {
        if (faceGifHelper != null) {
            // A null bottomContent is converted to an empty string before it reaches the helper,
            // so the helper always receives a string.
            faceGifHelper.showFaceText(null, viewHolder.bottomText, StringUtils2.nullToEmpty(item.getBottomContent()), null, null, true);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_authentication_center_tips, parent, false);
        return new ViewHolder(view);
    }
}
