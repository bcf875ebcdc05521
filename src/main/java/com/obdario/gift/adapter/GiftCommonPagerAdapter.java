/*
 * Builds each gift page in code from a list of pages, where each page is a list of Gift, laying
 * the gifts out in horizontal rows of COLUMNS equal-weight cells. One selected gift id is shared
 * by all pages. A tap stores that id, sends the broadcast and calls notifyDataSetChanged, and
 * because getItemPosition returns POSITION_NONE the pager re-creates its shown pages with the new
 * highlight. Pages are not cached: destroyItem removes the view and instantiateItem builds it
 * anew.
 */
package com.obdario.gift.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.chat.entity.Gift;

import java.util.List;

/**
 * Pages of the gift panel: each page is a grid (4 per row) of its gifts with image, name and
 * price. Tapping a gift selects it and broadcasts the choice (ACTION_CHAT_GIFT_SELECTED in a
 * private chat, ACTION_LIVE_GIFT_SELECTED elsewhere) with the gift under "live_selected_gift".
 */
public class GiftCommonPagerAdapter extends PagerAdapter {
    private static final int COLUMNS = 4;
    private final Context context;
    private final String sceneName;
    private final FragmentManager fragmentManager;
    private final List<List<Gift>> pages;
    /**
     * Null means no gift is highlighted; setSelectedGiftId alone redraws nothing, so the highlight
     * appears only on pages built afterwards.
     */
    private String selectedGiftId;

    public GiftCommonPagerAdapter(Context context, String sceneName, FragmentManager fragmentManager, List<List<Gift>> pages) {
        this.context = context;
        // A null scene becomes "", so the tap handler's equals check needs no guard and chooses
        // the live action.
        this.sceneName = sceneName == null ? "" : sceneName;
        this.fragmentManager = fragmentManager;
        this.pages = pages;
    }

    public String getSelectedGiftId() {
        return selectedGiftId;
    }

    public void setSelectedGiftId(String selectedGiftId) {
        this.selectedGiftId = selectedGiftId;
    }

    @Override
    public int getCount() {
        // A null page list yields zero pages, so instantiateItem is never asked to read it.
        return pages == null ? 0 : pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // With POSITION_NONE, every notifyDataSetChanged destroys and rebuilds the shown pages,
        // which is how the highlight gets redrawn here.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout page = new LinearLayout(container.getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        List<Gift> gifts = pages.get(position);
        LinearLayout row = null;
        for (int i = 0; i < gifts.size(); i++) {
            // With 6 gifts, i=0 and i=4 start new rows, giving a full row of 4 and a second row of
            // 2; row is never null below, because i=0 always starts one.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(container.getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                page.addView(row);
            }
            // Width 0 with weight 1 splits a row equally among its cells, so a short last row
            // spreads its cells wider than a full one.
            row.addView(giftView(container.getContext(), gifts.get(i)),
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        container.addView(page);
        return page;
    }

    private View giftView(Context ctx, final Gift gift) {
        LinearLayout item = new LinearLayout(ctx);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView image = new ImageView(ctx);
        int size = (int) (48 * ctx.getResources().getDisplayMetrics().density);
        item.addView(image, new LinearLayout.LayoutParams(size, size));
        if (gift.getImage() != null && gift.getImage().length() > 0) {
            ImageLoader.getInstance().displayImage(gift.getImage(), image);
        }
        TextView name = new TextView(ctx);
        name.setText(gift.getName());
        item.addView(name);
        TextView price = new TextView(ctx);
        price.setText(gift.getPrice());
        item.addView(price);
        // A gift with a null id is never highlighted, even when selectedGiftId is null too.
        boolean selected = gift.getId() != null && gift.getId().equals(selectedGiftId);
        item.setBackgroundColor(selected ? 0x33FF4081 : Color.TRANSPARENT);
        item.setOnClickListener(v -> {
            selectedGiftId = gift.getId();
            String action = "new_chat".equals(sceneName) ? BroadcastActions.ACTION_CHAT_GIFT_SELECTED
                    : BroadcastActions.ACTION_LIVE_GIFT_SELECTED;
            Intent intent = new Intent(action);
            intent.putExtra("live_selected_gift", gift);
            context.sendBroadcast(intent);
            // Triggers the full rebuild through POSITION_NONE, so the tapped view itself is thrown
            // away.
            notifyDataSetChanged();
        });
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
