package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.obdario.chat.view.face.FaceUtil;
import com.obdario.chat.view.viewflow.CircleFlowsIndicator;
import com.obdario.chat.view.viewflow.MyViewFlowsType;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of faces under the chat input (layout_list of chat_gridview_control): the faces of the
 * set its type names, a tap hands the face's code to the listener. The indicator below shows the
 * pages (setCount). Types that are no face set (gift, menus) show no faces.
 */
public class FaceListControl extends GridView {

    /** Told which face was picked, as its code in text ("[f001]"). */
    public interface FaceSelectListener {
        void onFaceSelected(String faceText);
    }

    public FaceSelectListener listener;
    private MyViewFlowsType type;
    private CircleFlowsIndicator indicator;
    private int count = 1;
    private final List<Integer> faceIds = new ArrayList<>();
    private final FaceAdapter adapter = new FaceAdapter();

    public FaceListControl(Context context) {
        this(context, null);
    }

    public FaceListControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(7);
        setAdapter(adapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null && position < faceIds.size()) {
                    listener.onFaceSelected(FaceUtil.getFaceText(faceIds.get(position)));
                }
            }
        });
    }

    /** The number of pages the indicator shows. */
    public void setCount(int count) {
        this.count = count;
    }

    /** The set to show, and the indicator of its pages (may be null). */
    public void setType(MyViewFlowsType type, CircleFlowsIndicator indicator) {
        this.type = type;
        this.indicator = indicator;
    }

    /** Shows the faces of the current set again. */
    public void refresh() {
        faceIds.clear();
        FaceUtil.FaceType faceType = faceTypeOf(type);
        if (faceType != null) {
            for (int i = 1; i <= FaceUtil.FACE_COUNT; i++) {
                if (FaceUtil.getFaceRes(i, faceType) != 0) {
                    faceIds.add(i);
                }
            }
        }
        if (indicator != null) {
            indicator.setCount(count);
            indicator.setCurrent(0);
        }
        adapter.notifyDataSetChanged();
    }

    private static FaceUtil.FaceType faceTypeOf(MyViewFlowsType type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case DefaultFace:
            case DefaultFace2:
                return FaceUtil.FaceType.DefaultFace;
            case DefaultGifFace:
            case DefaultGifFace2:
                return FaceUtil.FaceType.DefaultGifFace;
            case WXFace:
                return FaceUtil.FaceType.WXFace;
            default:
                return null;
        }
    }

    private class FaceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return faceIds.size();
        }

        @Override
        public Object getItem(int position) {
            return faceIds.get(position);
        }

        @Override
        public long getItemId(int position) {
            return faceIds.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
            if (convertView == null) {
                int size = (int) (32 * getResources().getDisplayMetrics().density);
                image.setLayoutParams(new AbsListView.LayoutParams(size, size));
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            image.setImageResource(FaceUtil.getFaceRes(faceIds.get(position), faceTypeOf(type)));
            return image;
        }
    }
}
