/*
 * Lays out product cards sized so that two fit across the screen. The constructor turns the screen
 * width and fixed dp values into pixel sizes once. convert sizes the static image and the optional
 * SVGA view to the same square, then fills in the title, tips, prices and corner mark. It sets the
 * price block's top margin by starting from 77dp and subtracting the space of each element that is
 * left out. The singleLine flag from setSingleLine changes title layout for every row, but rows
 * already shown change only when they are bound again. Hidden items keep their space, and items
 * flagged last get extra bottom margin.
 */
package com.obdario.me.view.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.obdario.common.util.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.common.util.SvgaResourceManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.MallItemBean;

import java.util.List;

public class MallItemAdapter extends BaseQuickAdapter<MallItemBean, BaseViewHolder> {
    /**
     * Edge in pixels of the square used for both the image view and the SVGA view.
     */
    private int imageSize;
    private boolean singleLine = true;
    private int lastBottomMargin;
    private int priceTopMargin;
    private int tipsSpacing;
    private int tipsHeight;
    private int titleTopMargin;
    public MallItemAdapter(@Nullable List<MallItemBean> data) {
        super(R.layout.item_mall, data);
        // Screen width minus 9dp and 28dp, halved. For a 1080px screen at density 3, 9dp is 27px
        // and 28dp is 84px, so (1080-27-84)/2 gives 484px, because integer division drops the
        // half.
        imageSize = (ApplicationBase.screenWidth - DensityUtils.dip2px(ApplicationBase.instance,9) - DensityUtils.dip2px(ApplicationBase.instance,28))/2;
        lastBottomMargin = DensityUtils.dip2px(ApplicationBase.instance,40);
        priceTopMargin = DensityUtils.dip2px(ApplicationBase.instance,77);
        tipsSpacing = DensityUtils.dip2px(ApplicationBase.instance,20);
        tipsHeight = DensityUtils.dip2px(ApplicationBase.instance,21);
        titleTopMargin = DensityUtils.dip2px(ApplicationBase.instance,8);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MallItemBean item) {
        // Works on a per-row copy, so subtractions never change the base value. A single-line
        // title with no tips gives 77-8-20-21, which is 28dp worth of pixels.
        int priceMargin = priceTopMargin;

        ImageView ivImg = helper.getView(R.id.iv_image);
        RensaVioSVGAImageView svgaView = helper.getView(R.id.mall_svga);
        svgaView.setInterceptDetachedFromWindow(true);

        // 重新设置imageSize
        ViewGroup.LayoutParams ivLayoutParams = ivImg.getLayoutParams();
        // Width and height are both forced on every bind, overriding whatever size the layout file
        // declares.
        ivLayoutParams.height = ivLayoutParams.width = imageSize;
        ivImg.setLayoutParams(ivLayoutParams);
        ImageLoader2.getInstance().loadImage(ivImg.getContext(), (Object) item.getImg(), ivImg,0);

        // 重新设置imageSize
        ViewGroup.LayoutParams svgaLayoutParams = svgaView.getLayoutParams();
        svgaLayoutParams.height = svgaLayoutParams.width = imageSize;
        svgaView.setLayoutParams(svgaLayoutParams);
        // Without an SVGA URL the animation view is GONE and only the static image shows.
        if (StringUtils2.isNotEmpty(item.getImg_svga())) {
            svgaView.setVisibility(View.VISIBLE);
            // 加载SVGA文件
            SvgaResourceManager.getInstance().loadImage(svgaView.getContext(),item.getImg_svga(),svgaView);
        } else {
            svgaView.setVisibility(View.GONE);
        }

        TextView tvTitle = helper.getView(R.id.tv_title);
        // In single-line mode the title loses its top margin, and the price block moves up by the
        // same 8dp to close the gap.
        if(singleLine){
            tvTitle.setSingleLine(true);
            ViewGroup.MarginLayoutParams titleLayoutParams = (ViewGroup.MarginLayoutParams) tvTitle.getLayoutParams();
            titleLayoutParams.topMargin = 0;
            priceMargin -= titleTopMargin;
            tvTitle.setLayoutParams(titleLayoutParams);
        } else {
            tvTitle.setSingleLine(false);
            // Multi-line mode allows at most two title lines and restores the 8dp top margin.
            tvTitle.setMaxLines(2);
            ViewGroup.MarginLayoutParams titleLayoutParams = (ViewGroup.MarginLayoutParams) tvTitle.getLayoutParams();
            titleLayoutParams.topMargin = titleTopMargin;
            tvTitle.setLayoutParams(titleLayoutParams);
        }
        tvTitle.setText(item.getName());

        // Single-line mode also drops the 20dp tips spacing, whether or not tips text exists.
        if(singleLine){
            priceMargin -= tipsSpacing;
        }
        TextView tvTips = helper.getView(com.rensavio.im.R.id.tv_tips);
        if (StringUtils2.isNotEmpty(item.getCover_desc())){
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(item.getCover_desc());
        } else {
            tvTips.setVisibility(View.GONE);
            // A missing tips text also removes its 21dp height from the price offset.
            priceMargin -= tipsHeight;
        }

        TextView tvPrice = helper.getView(R.id.tv_price);
        tvPrice.setText(item.getCurrent_price());
        // A fixed default color is used when the item gives none. A supplied value must be a
        // string that Color.parseColor accepts.
        if (StringUtils2.isNotEmpty(item.getJifen_color())){
            tvPrice.setTextColor(Color.parseColor(item.getJifen_color()));
        } else {
            tvPrice.setTextColor(Color.parseColor("#ff872b"));
        }

        TextView tvPriceOld = helper.getView(R.id.tv_price_old);
        tvPriceOld.setText(item.getOriginal_price());
        tvPriceOld.getPaint().setAntiAlias(true);
        // setFlags replaces every paint flag, so anti-aliasing is included in the same call next
        // to the strike-through.
        tvPriceOld.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG|Paint.STRIKE_THRU_TEXT_FLAG);

        ImageView ivLevel = helper.getView(R.id.iv_level);
        if (StringUtils2.isNotEmpty(item.getCorner_mark())){
            ivLevel.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().loadImage(ivLevel.getContext(), (Object) item.getCorner_mark(), ivLevel,0);
        } else {
            ivLevel.setVisibility(View.GONE);
        }

        RelativeLayout rlPrice = helper.getView(R.id.rl_price);
        ViewGroup.MarginLayoutParams priceLayoutParams = (ViewGroup.MarginLayoutParams) rlPrice.getLayoutParams();
        // The offset built above places the price block directly under whatever title and tips
        // remain.
        priceLayoutParams.topMargin = priceMargin;
        rlPrice.setLayoutParams(priceLayoutParams);

        View rlItem = helper.getView(R.id.rl_item);
        if(item.isHide()){
            // INVISIBLE keeps the item's cell, so neighbouring cards do not shift.
            rlItem.setVisibility(View.INVISIBLE);
        } else {
            rlItem.setVisibility(View.VISIBLE);
        }
        // The 40dp bottom margin is only for last items and is reset to 0 for others, because
        // views are recycled. Margins are written only when they differ, so unchanged rows skip a
        // layout update.
        if (item.isLast()){//bootm需要40
            ViewGroup.MarginLayoutParams bottomLayoutParams = (ViewGroup.MarginLayoutParams) rlItem.getLayoutParams();
            if (bottomLayoutParams.bottomMargin == 0){
                bottomLayoutParams.bottomMargin = lastBottomMargin;
                rlItem.setLayoutParams(bottomLayoutParams);
            }
        } else {
            ViewGroup.MarginLayoutParams bottomLayoutParams = (ViewGroup.MarginLayoutParams) rlItem.getLayoutParams();
            if (bottomLayoutParams.bottomMargin != 0){
                bottomLayoutParams.bottomMargin = 0;
                rlItem.setLayoutParams(bottomLayoutParams);
            }
        }
    }

    /**
     * Rows already shown keep their old title layout until they are bound again, for example after
     * a data-set refresh.
     */
    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }
}
