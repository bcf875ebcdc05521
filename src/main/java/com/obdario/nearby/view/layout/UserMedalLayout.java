package com.obdario.nearby.view.layout;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.more.entity.MedalEntity;

import java.util.List;

/**
 * A row of medal icons (a family's or a user's). The source says whose medals they are (1 a
 * family, with its id); getContentView gives the view to put on the page.
 */
public class UserMedalLayout {
    private final Context context;
    private final LinearLayout contentView;
    private int source;
    private String ownerId = "";
    private String familyName = "";

    public UserMedalLayout(Context context) {
        this.context = context;
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.HORIZONTAL);
    }

    public View getContentView() {
        return contentView;
    }

    public void setSource(int source, String ownerId) {
        this.source = source;
        this.ownerId = ownerId == null ? "" : ownerId;
    }

    public int getSource() {
        return source;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName == null ? "" : familyName;
        contentView.setContentDescription(this.familyName);
    }

    public void setMedals(List<MedalEntity> medals) {
        contentView.removeAllViews();
        if (medals == null || medals.isEmpty()) {
            TextView empty = new TextView(context);
            empty.setText("暂无勋章");
            contentView.addView(empty);
            return;
        }
        int size = (int) (36 * context.getResources().getDisplayMetrics().density);
        for (MedalEntity medal : medals) {
            ImageView icon = new ImageView(context);
            icon.setContentDescription(medal.getName());
            String url = "1".equals(medal.getIs_own()) || medal.getIcon_gray() == null ? medal.getIcon() : medal.getIcon_gray();
            if (url != null && !url.isEmpty()) {
                ImageLoader.getInstance().displayImage(url, icon);
            }
            contentView.addView(icon, new LinearLayout.LayoutParams(size, size));
        }
    }
}
