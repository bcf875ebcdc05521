/*
 * Binds a function entry to a grid cell showing its logo, its title and two optional badge icons,
 * and reports each cell tap to a settable listener together with the entry. A remote logo that
 * also has a pressed-state URL is assembled into a StateListDrawable by LogoLoadCallback. That
 * callback reads imageSize from this binder, so both bitmaps are requested at the same size.
 */
package com.obdario.chat.adapter.binder;

import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.obdario.common.util.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.obdario.R;
import com.obdario.chat.entity.FunctionEntity;
import com.obdario.control.init.ApplicationBase;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 功能icon
 */
public class FunctionItemBinder extends ItemViewBinder<FunctionEntity, FunctionItemBinder.ViewHolder> {
    private static final String TAG = "IntimacyItemBinder";

    private ItemBinder.OnItemClickListener listener;
    private final int[] drawableIds = {
            R.drawable.change_original_icon,
            R.drawable.change_man_icon,
            R.drawable.change_woman_icon,
            R.drawable.change_child_icon,
            R.drawable.change_cat_icon,
            R.drawable.change_ktv_icon
    };

    /**
     * Pixel size of a 40dp logo, set when a view holder is created and read by LogoLoadCallback;
     * it stays 0 until the first holder exists.
     */
    int imageSize = 0;

    public ItemBinder.OnItemClickListener getListener() {
        return listener;
    }


    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.binder_function_item, parent, false);
        imageSize = DensityUtils.dp2px(ApplicationBase.appContext, 40);
        return new ViewHolder(view);
    }

    public void setListener(ItemBinder.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final FunctionEntity entity) {
        // A non-empty remote path takes precedence; logoResId is used only when no path is given.
        if (StringUtils2.isNotEmpty(entity.path)) {
            loadLogo(holder.logoView, entity.path, entity.path_h);
        } else {
            holder.logoView.setImageResource(entity.logoResId);
        }
        holder.titleView.setText(entity.titleName);
        // Both badges are set explicitly either way, so a recycled cell never keeps a badge from
        // its previous entry.
        if (entity.isNew) {
            holder.newView.setVisibility(View.VISIBLE);
        } else {
            holder.newView.setVisibility(View.GONE);
        }
        if (entity.isNewStyle) {
            holder.newStyleView.setVisibility(View.VISIBLE);
        } else {
            holder.newStyleView.setVisibility(View.GONE);
        }

        // The listener is read at tap time, so one set after binding still receives the tap.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null)
                listener.OnItemClick(v, entity);
        });


    }

    /**
     * With no pressed-state URL the logo is displayed directly; otherwise the normal bitmap is
     * fetched at imageSize square and LogoLoadCallback fills the state list, adding the pressed
     * image once that loads.
     */
    private void loadLogo(ImageView imageView, String path, String path_h) {
        if (StringUtils2.isEmpty(path_h)) {
            ImageLoader2.getInstance().displayImage(imageView.getContext(), path, imageView, 0);
        } else {//存在按压图标时，组合成StateListDrawable
            StateListDrawable drawable = new StateListDrawable();
            ImageLoader2.getInstance().loadBitmap(path, imageSize, imageSize, new LogoLoadCallback(this, imageView, drawable, path_h));
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView logoView;
        private TextView titleView;
        private ImageView newView;
        private ImageView newStyleView;

        ViewHolder(View itemView) {
            super(itemView);
            logoView = (ImageView) itemView.findViewById(R.id.logoImageView);
            titleView = (TextView) itemView.findViewById(R.id.titleTextView);
            newView = (ImageView) itemView.findViewById(R.id.newImageView);
            newStyleView = (ImageView) itemView.findViewById(R.id.new_style_icon);

        }
    }
}
