/*
 * Binds each GIF data bean to a card showing its thumbnail, and reports card taps to an optional
 * ItemClickListener. The binder itself handles clicks for every card: each ViewHolder registers it
 * once when created, and each bind stores the current bean in the card's tag, so a tap on a
 * recycled card reads the bean bound last.
 */
package com.obdario.chat.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.mianmian.liao.R;
import com.obdario.chat.model.bean.ChatGifBean;

import me.drakeet.multitype.ItemViewBinder;

public class ChatGifBinder extends ItemViewBinder<ChatGifBean.ChatGifDataBean, ChatGifBinder.ViewHolder> implements View.OnClickListener{

    /**
     * Optional; taps are dropped while it is null.
     */
    private ItemClickListener listener;

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ChatGifBean.ChatGifDataBean item) {
        ImageLoader2.getInstance().loadImage(item.getThumb().getUrl(), holder.image);

        // onClick reads this tag back, so it must be replaced on every bind or a recycled card
        // would report its previous bean.
        holder.cardView.setTag(item);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cardView){
            ChatGifBean.ChatGifDataBean gif = (ChatGifBean.ChatGifDataBean)v.getTag();
            // A card tapped before any bind has a null tag and is ignored.
            if (gif != null && listener != null){
                listener.OnItemClick(gif);
            }
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(com.obdario.R.layout.item_chat_gif, parent, false);
        return new ViewHolder(root);
    }
    public interface ItemClickListener {
        void OnItemClick(ChatGifBean.ChatGifDataBean item);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(com.obdario.R.id.iv_chat_gif);
            cardView = itemView.findViewById(R.id.cardView);
            // Registered once per holder rather than on every bind; the tag, not the listener,
            // changes between binds.
            cardView.setOnClickListener(ChatGifBinder.this);
        }
    }
}
