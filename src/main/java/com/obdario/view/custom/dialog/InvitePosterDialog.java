/*
 * Full-screen dialog that shows invite posters in a 3D banner with a row of share buttons below.
 * setPosterData fills the poster and button lists and keeps the bean, whose QR code URL and invite
 * text are reused on every share; it should run before the first show because the grid's span
 * count is fixed in setupLists. A button tap combines that button's tag with the poster currently
 * shown in the banner: poster-share tags share the poster, savepic tags save it, and others go to
 * DeepLinkHandler. refresh re-fills the lists and notifies both adapters, so it only works after
 * onCreate.
 */
package com.obdario.view.custom.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.blog.share.BlogShareData;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppConfig;
import com.obdario.view.adapter.Banner3DAdapter;
import com.obdario.view.adapter.InviteShareAdapter;
import com.obdario.view.custom.banner3d.Banner3DLayout;
import com.obdario.view.model.bean.InvitePosterBean;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class InvitePosterDialog extends BaseDialog {

    private View          contentView;
    private Banner3DLayout   bannerLayout;
    private RecyclerView  recyclerView;

    private InvitePosterBean                        posterBean;
    /**
     * Both lists are cleared and refilled rather than reassigned, so the same list objects passed
     * to the adapters in setupLists stay in use.
     */
    private List<InvitePosterBean.DataBean.PosterBean> posters = new ArrayList<>();
    private List<InvitePosterBean.DataBean.ShareButtonBean> shareButtons = new ArrayList<>();

    private Banner3DAdapter bannerAdapter;
    private InviteShareAdapter shareAdapter;

    @SuppressLint("InflateParams")
    public InvitePosterDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_invite_poster, null);
    }

    public void setPosterData(InvitePosterBean bean) {
        // A null bean or data is ignored and keeps earlier state; a null poster or button list
        // still clears that list, leaving it empty.
        if (bean == null || bean.getData() == null) {
            return;
        }
        posters.clear();
        if (bean.getData().getPoster() != null) {
            posters.addAll(bean.getData().getPoster());
        }
        shareButtons.clear();
        if (bean.getData().getShare_button() != null) {
            shareButtons.addAll(bean.getData().getShare_button());
        }
        this.posterBean = bean;
    }

    private void onPosterShareClick(int position) {
        // Both indices are checked: the tapped button and the banner's current poster must exist,
        // or nothing happens.
        if (position >= shareButtons.size()) {
            return;
        }
        InvitePosterBean.DataBean.ShareButtonBean shareButton = shareButtons.get(position);
        int cur_poster = bannerLayout.getCurrentPosition();
        if (cur_poster >= posters.size()) {
            return;
        }
        InvitePosterBean.DataBean.PosterBean configBean = posters.get(cur_poster);
        String tag = shareButton.getTag();
        // Parsed like the other share dialog: at least three '&' segments, URL-decoded tips, and a
        // method name mapped through an index to a share type, e.g. 'weibo' gives index 4 and
        // share type 3.
        if (tag.startsWith("obdario://poster_share")) {
            String[] params = tag.split("&");
            if (params.length > 2) {
                String tips = params[0].replace("obdario://poster_share?tips=", "");
                try {
                    tips = URLDecoder.decode(tips, "utf-8");
                } catch (UnsupportedEncodingException e) {
                }
                String method = params[1].replace("method=", "");
                BlogShareData data = new BlogShareData();
                data.setTips(tips);
                if (context instanceof Activity) {
                    data.setActivity((Activity) context);
                }

                // An unknown method keeps -1, so no share type is set.
                int which = -1;
                switch (method) {
                    case "weixin_friend":
                        which = 1;
                        break;
                    case "weixin_timeline":
                        which = 0;
                        break;
                    case "qq":
                        which = 2;
                        break;
                    case "qzone":
                        which = 3;
                        break;
                    case "weibo":
                        which = 4;
                        break;
                }
                switch (which) {
                    case 0:
                        // 微信朋友圈
                        data.setShareType(4);
                        break;
                    case 1:
                        // 微信好友
                        data.setShareType(1);
                        break;
                    case 2:
                        // QQ好友
                        data.setShareType(2);
                        break;
                    case 3:
                        // QQ空间
                        data.setShareType(5);
                        break;
                    case 4:
                        // 新浪微博
                        data.setShareType(3);
                        break;
                }

                // This share is marked as from 'web' and carries the current poster's image plus
                // the QR code and invite text from the saved bean; it passes false to sharePoster,
                // where the savepic branch passes true.
                data.setFrom("web");
                data.setImageUrl(configBean.getImg());
                data.setQrCodeUrl(posterBean.getData().getEwm_url());
                data.setInviteText(posterBean.getData().getInvite_str());
                data.setInviteTextColor(posterBean.getData().getInvite_str_color());
                data.setWxShareKey(AppConfig.getString("wx_share_key", ""));
                data.sharePoster(configBean, false);
            }
        } else if (tag.startsWith("obdario://savepic")) {
            // Saving builds the same poster fields but sets no tips, share type or share key.
            BlogShareData data = new BlogShareData();
            data.setImageUrl(configBean.getImg());
            data.setQrCodeUrl(posterBean.getData().getEwm_url());
            data.setInviteText(posterBean.getData().getInvite_str());
            data.setInviteTextColor(posterBean.getData().getInvite_str_color());

            data.sharePoster(configBean, true);

        } else {
            // 跳转
            DeepLinkHandler.handle(tag, context);
        }
    }

    private void setupLists() {
        bannerAdapter = new Banner3DAdapter(getContext(), posters);
        bannerLayout.setAdapter(bannerAdapter);

        shareAdapter = new InviteShareAdapter(shareButtons);
        shareAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                onPosterShareClick(position);
            }
        });
        // The span count equals the number of buttons (at least one), so they fill one row. It is
        // fixed at creation, so refresh keeps the original count.
        GridLayoutManager manager = new GridLayoutManager(getContext(), Math.max(1, shareButtons.size()));
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(shareAdapter);
    }

    private void initViews() {
        findViewById(R.id.iv_close).setOnClickListener(view -> dismiss());
        bannerLayout = (Banner3DLayout) findViewById(R.id.banner_3d_layout);
        recyclerView = (RecyclerView) findViewById(R.id.rv_invite);
    }

    public void refresh(InvitePosterBean posterBean) {
        setPosterData(posterBean);
        // The adapters are created in onCreate, so this must only be called after the dialog has
        // been shown once.
        shareAdapter.notifyDataSetChanged();
        bannerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Covers the app-wide screen width and height; views are looked up only after the content
        // is set.
        super.setContentView(contentView, new ViewGroup.LayoutParams(ApplicationBase.screenWidth, ApplicationBase.screenHeight));
        initViews();

        setupLists();
    }
}
