/*
 * Builds a single-line search input above a four-column grid. A search action starts a background
 * thread that calls the GIF search, parses the response with Gson and posts the results back to
 * the main thread. There the list is replaced and the adapter refreshed, but only if no newer
 * search has started since. The gifs list is written only in that posted task and is read by the
 * adapter and the click handler on the main thread.
 */
package com.obdario.common.view.shanmeng;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.BaseAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.chat.model.bean.ChatGifBean;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The GIF search panel: the user types a word and searches, the GIFs found are shown in a grid (thumbnails); a
 * tapped GIF goes to the listener with its original address.
 */
public class ShanmengView extends LinearLayout {

    /** Told which GIF was picked. */
    public interface OnGifClickListener {
        void onGifClick(String url, ChatGifBean.ChatGifDataBean gif);
    }

    private final List<ChatGifBean.ChatGifDataBean> gifs = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final GifAdapter adapter = new GifAdapter();
    private OnGifClickListener listener;
    private final AtomicInteger searchSeq = new AtomicInteger();

    public ShanmengView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        final EditText input = new EditText(context);
        input.setHint("搜索动图");
        input.setSingleLine(true);
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // The keyboard's search action and a hardware Enter key both start a search with the
        // trimmed text.
        input.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                search(v.getText().toString().trim());
                return true;
            }
            return false;
        });
        addView(input);
        GridView grid = new GridView(context);
        grid.setNumColumns(4);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // The bounds check guards against a position outside the current list.
            if (listener != null && position < gifs.size()) {
                ChatGifBean.ChatGifDataBean gif = gifs.get(position);
                // A GIF with no original entry is passed on with an empty address.
                String url = gif.getOriginal() != null ? gif.getOriginal().getUrl() : "";
                listener.onGifClick(url, gif);
            }
        });
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnGifClickListener(OnGifClickListener listener) {
        this.listener = listener;
    }

    /** Searches GIFs for the word (in the background) and shows them. */
    public void search(final String keyword) {
        if (keyword == null || keyword.isEmpty()) {
            return;
        }
        // Each search takes a new number, and only the newest one's results are shown. If "a"
        // (number 1) finishes after "b" (number 2) starts, the results for "a" are dropped.
        final int seq = searchSeq.incrementAndGet();
        new Thread(() -> {
            // The call returns its response directly, so it runs on this thread rather than the
            // main one.
            ApiModels.ApiResponse response = ServerConfig.searchChatGif(keyword, "zh", "");
            ChatGifBean bean = null;
            if (response != null && response.isOk() && response.data != null) {
                try {
                    bean = new Gson().fromJson(response.data, ChatGifBean.class);
                } catch (RuntimeException ignored) {
                    bean = null;
                }
            }
            final List<ChatGifBean.ChatGifDataBean> found = bean == null || bean.getData() == null
                    ? new ArrayList<>() : bean.getData();
            main.post(() -> {
                if (seq != searchSeq.get()) {
                    return;
                }
                // Changed only on the main thread, the same thread where the adapter reads the
                // list.
                gifs.clear();
                gifs.addAll(found);
                adapter.notifyDataSetChanged();
            });
        }, "gif-search").start();
    }

    private final class GifAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return gifs.size();
        }

        @Override
        public Object getItem(int position) {
            return gifs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled ImageView when the grid offers one.
            ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
            // Each cell is 80dp tall and as wide as its column.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
                    getResources().getDisplayMetrics());
            image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ChatGifBean.ChatGifDataBean gif = gifs.get(position);
            // A GIF with no thumbnail entry gets an empty address.
            String url = gif.getThumb() != null ? gif.getThumb().getUrl() : "";
            try {
                ImageLoader.getInstance().displayImage(url, image);
            } catch (RuntimeException ignored) {
                // the loader is not set up yet
            }
            return image;
        }
    }
}
