/*
 * Binds one section of an intimacy details screen: a title icon, an optional days row, an optional
 * miss row, an optional more link and a three-column grid of sub-items bound by
 * IntimacyRecycleMutiItemBinder. The day, miss and icon texts are held by the binder, not by the
 * item, so they are set through the setters before binding and every section shows the same
 * values. The more link and the grid cells keep their targets in view tags, which click handlers
 * read at tap time.
 */
package com.obdario.chat.adapter.binder;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.obdario.common.util.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.obdario.R;
import com.obdario.chat.model.bean.IntimacyDetailsBean;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.action.DeepLinkHandler;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 亲密度详情
 */
public class IntimacyItemBinder extends ItemViewBinder<IntimacyDetailsBean.DataBean.ShowListBean, IntimacyItemBinder.ViewHolder> {
    private static final String TAG = "IntimacyItemBinder";

    private ItemBinder.OnItemClickListener listener;
    /**
     * Texts shared by every bound section; a null one is shown as empty text.
     */
    private String dayTimeText, dayText, missMeText, missTaText, matchDayHidden, headerText;
    private FaceGifHelper faceHelper;

    public IntimacyItemBinder(FaceGifHelper faceHelper) {
        this.faceHelper = faceHelper;
    }

    public void setDayTimeText(String dayTimeText) {
        this.dayTimeText = dayTimeText;
    }

    public void setDayText(String dayText) {
        this.dayText = dayText;
    }

    public void setMissMeText(String missMeText) {
        this.missMeText = missMeText;
    }

    public void setMissTaText(String missTaText) {
        this.missTaText = missTaText;
    }

    public void setMatchDayHidden(String matchDayHidden) { this.matchDayHidden = matchDayHidden; }

    /** all_miss_text: how often I missed TA. */
    public void setAllMissText(String allMissText) { setMissTaText(allMissText); }

    /** all_miss_me_text: how often TA missed me. */
    public void setAllMissMeText(String allMissMeText) { setMissMeText(allMissMeText); }

    /** acquaintance_days: how long the two have known each other, shown by the day icon. */
    public void setAcquaintanceDays(String acquaintanceDays) { setDayTimeText(acquaintanceDays); }

    /** know_days_text: the label of the days row. */
    public void setKnowDaysText(String knowDaysText) { setDayText(knowDaysText); }

    /** show_miss_text_model "1": the miss texts replace the day time. */
    public void setShowMissTextModel(String showMissTextModel) { setMatchDayHidden(showMissTextModel); }

    /** small_love_image: the icon beside the day time. */
    private String smallLoveImage;

    /**
     * Loaded into the day icon only while the day time is shown.
     */
    public void setSmallLoveImage(String smallLoveImage) { this.smallLoveImage = smallLoveImage; }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }


    public ItemBinder.OnItemClickListener getListener() {
        return listener;
    }


    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.binder_intimacy_item, parent, false);
        return new ViewHolder(view);
    }

    public void setListener(ItemBinder.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull IntimacyDetailsBean.DataBean.ShowListBean entity) {
        ImageLoader2.getInstance().displayImage(holder.titleImage.getContext(), entity.getTitle_icon(), holder.titleImage, 0);
        // The days row appears only when the section's show_day is exactly "1"; any other value,
        // including null, hides it.
        if ("1".equals(entity.getShow_day())) {
            holder.bottomLayout.setVisibility(View.VISIBLE);
            holder.dayText.setText(StringUtils2.nullToEmpty(dayText));
            holder.dayTimeText.setText(StringUtils2.nullToEmpty(dayTimeText));
        } else {
            holder.bottomLayout.setVisibility(View.GONE);
        }
        // The more link needs both a more object and a show flag of "1"; its tag is stored on the
        // layout, and the click handler forwards it to DeepLinkHandler only if it is a String.
        if (entity.getMore() != null && "1".equals(entity.getMore().getShow())) {
            holder.moreLayout.setVisibility(View.VISIBLE);
            holder.moreText.setText(entity.getMore().getText());
            ImageLoader2.getInstance().displayImage(holder.moreArrow.getContext(), entity.getMore().getIcon(), holder.moreArrow, 0);
            holder.moreLayout.setTag(entity.getMore().getTag());
            holder.moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() instanceof String) {
                        DeepLinkHandler.handle((String) v.getTag(), v.getContext());
                    }
                }
            });
        } else {
            holder.moreLayout.setVisibility(View.GONE);
        }
        holder.missTaText.setText(StringUtils2.nullToEmpty(missTaText));
        holder.missMeText.setText(StringUtils2.nullToEmpty(missMeText));
        // The miss row is shown only when both miss texts are non-empty.
        if (!StringUtils2.isNotEmpty(missTaText) || !StringUtils2.isNotEmpty(missMeText)) {
            holder.missTaLayout.setVisibility(View.GONE);
        } else {
            holder.missTaLayout.setVisibility(View.VISIBLE);
        }

        // With matchDayHidden "1" the day time and its icon are hidden and the miss row keeps the
        // state chosen above; with any other value the day time shows and the miss row is hidden,
        // so the miss row can appear only in the "1" case.
        if ("1".equals(matchDayHidden)) {
            holder.dayTimeText.setVisibility(View.GONE);
            holder.dayIcon.setVisibility(View.GONE);
        } else {
            holder.dayTimeText.setVisibility(View.VISIBLE);
            holder.dayIcon.setVisibility(View.VISIBLE);
            // With no small love image the icon is not reloaded and keeps whatever image it
            // already had.
            if (StringUtils2.isNotEmpty(smallLoveImage)) {
                ImageLoader2.getInstance().displayImage(holder.dayIcon.getContext(), smallLoveImage, holder.dayIcon, 0);
            }
            if (holder.missTaLayout.getVisibility() == View.VISIBLE)
                holder.missTaLayout.setVisibility(View.GONE);
        }

        // A fresh adapter is built on every bind; entity.getList() must not be null, since
        // ArrayList.addAll throws on null.
        MultiTypeAdapter mAdapter = new MultiTypeAdapter();
        List<Object> list = new ArrayList<>();
        mAdapter.setItems(list);
        list.addAll(entity.getList());
        mAdapter.register(IntimacyDetailsBean.DataBean.ShowListBean.ListBean.class, new IntimacyRecycleMutiItemBinder());
        // Three columns, which the position check in the decoration below relies on.
        GridLayoutManager mLayoutManager = new GridLayoutManager(holder.recyclerView.getContext(), 3);
        holder.recyclerView.setLayoutManager(mLayoutManager);
        // The decoration is added only once per RecyclerView, because a recycled holder keeps its
        // decorations and adding one per bind would stack the offsets.
        if (holder.recyclerView.getItemDecorationCount() == 0) {
            holder.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    // Positions 0 to 2 form the first row and get no top gap; from position 3 on
                    // each cell gets 10dp above it, and every cell gets 5dp on each side, so
                    // neighbouring cells sit 10dp apart.
                    if (parent.getChildAdapterPosition(view) > 2) {
                        outRect.top = DensityUtils.dp2px(view.getContext(), 10);
                    } else {
                        outRect.top = 0;
                    }
                    outRect.left = DensityUtils.dp2px(view.getContext(), 5);
                    outRect.right = DensityUtils.dp2px(view.getContext(), 5);
                }
            });
        }
        holder.recyclerView.setAdapter(mAdapter);

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        ImageView titleImage;
        TextView dayText, dayTimeText, missTaText, missMeText;
        ImageView dayIcon;
        View missTaLayout, bottomLayout;
        ViewGroup moreLayout;
        TextView moreText;
        ImageView moreArrow;

        ViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView)itemView.findViewById(R.id.recycle_view);
            titleImage = (ImageView) itemView.findViewById(R.id.title_iv);
            dayText = (TextView) itemView.findViewById(R.id.match_day_tv);
            dayTimeText = (TextView) itemView.findViewById(R.id.match_day_time_tv);
            missTaText = itemView.findViewById(R.id.miss_ta_tv);
            missMeText = itemView.findViewById(R.id.miss_me_tv);
            dayIcon = itemView.findViewById(R.id.match_day_iv);
            missTaLayout = itemView.findViewById(R.id.ll_miss_ta_tv);
            bottomLayout = itemView.findViewById(R.id.buttom_ll);

            moreLayout = itemView.findViewById(R.id.more_layout);
            moreText = itemView.findViewById(R.id.more_tv);
            moreArrow = itemView.findViewById(R.id.more_arraw_iv);

        }
    }
}
