package com.obdario.chat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.view.emoji.category.EmojiCategory;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.adapter.holder.MessageHolderHelper;
import com.obdario.chat.adapter.holder.MessageHolderUtil;
import com.obdario.chat.adapter.message.MessageItemType23;
import com.obdario.chat.adapter.message.MessageItemType41;
import com.obdario.chat.callback.ChatCallback;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.RedPacket;
import com.obdario.chat.constants.ChatMessageManager;
import com.obdario.chat.utils.CountdownTimer;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.DrawWaverView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.UserExt;
import com.obdario.network.config.ServerConfig;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.weihua.tools.SharePreferenceHelp;
import java.util.List;
import java.util.Map;

/**
 * 聊天消息适配器
 */
public class ChatMessageAdapter extends BaseAdapter {
    

    // ==================== 内部类 ====================
    
    /**
     * 消息点击监听器接口
     */
    public interface MessageClickListener {
        /**
         * The adapter is passed along so the listener can act on this adapter's list.
         */
        void onItemClick(ChatMessage message, int position, ChatMessageAdapter adapter);
    }

    // ==================== 常量定义 ====================
    
    private static final int MAX_VISIBLE_ITEMS = 32;

    
    // ==================== 核心数据模型 ====================
    
    /**
     * 消息列表 - 当前聊天的消息数据源
     */
    private List<ChatMessage> messages;
    
    public long chatId;
    
    private UserInfo userInfo;

    
    // ==================== 回调监听器 ====================
    
    ChatEventListener callback;
    
    /**
     * 消息点击监听器
     */
    public MessageClickListener listener;
    
    /**
     * 聊天回调接口
     */
    private ChatCallback chatCallback;

    
    // ==================== 表情和动画系统 ====================
    
    /**
     * GIF动画处理器，按需创建
     */
    private FaceGifHelper gifHelper;
    
    private FaceUtil.FaceDrawer faceLoader;
    
    /**
     * Used for plain tip text. Unlike gifHelper it is not created lazily, so it must be set before
     * a non-CP tip is bound.
     */
    private FaceGifHelper faceGifHelper;
    
    /**
     * 语音波形绘制视图
     */
    public DrawWaverView waveView;
    
    private CountdownTimer chatUtils;

    
    // ==================== 图片加载和缓存系统 ====================
    
    /**
     * 内存缓存 - 用于缓存已加载的图片
     */
    private MemoryCache memoryCache;
    
    /**
     * 图片加载配置 - Universal Image Loader的显示选项配置
     */
    private DisplayImageOptions imageOptions;
    
    /**
     * 占位位图 - 图片加载过程中显示的默认图片
     */
    private Bitmap placeholderBitmap;
    
    /**
     * 已放入内存缓存的图片键
     */
    private List<String> avatarKeys;

    
    // ==================== 存储和持久化系统 ====================
    
    /**
     * Gson解析器 - 用于JSON数据的反序列化
     */
    private Gson gson;
    
    protected com.rensavio.obdario.commonlibrary.bean.parse.BeanParser gsonParse;
    
    private MessageHolderHelper contentHelper;

    
    // ==================== 配置和状态管理 ====================
    
    private final float density;
    /**
     * 图片消息的显示尺寸（像素）
     */
    private int imageSize;
    /**
     * Passed as the size limit when loading image messages through ImageLoader2.
     */
    private int bubbleMaxWidth;
    private int avatarSize;
    /**
     * 消息类型到处理器的映射
     */
    private Map<Integer, MessageHolderHelper> holderMap;
    public int selectedIndex;

    /**
     * Also attached to the read-status label in bindTextStatus, which tags that label with its
     * message.
     */
    private View.OnClickListener avatarClickListener2;
    private View.OnLongClickListener longClickListener2;
    private View.OnTouchListener touchListener2;
    
    /**
     * 上下文对象 - 用于访问系统资源和服务
     */
    private Context context;

    /**
     * Renders a gift message in the status/time labels. The gift count is fileLength, and 0 counts
     * as 1. With name "Rose", fileLength 3 and a shown price "10", the text is
     * "收到礼物<br><small>Rosex3</small><br><small><small>10金币</small></small>".
     */
    private void bindGiftMessage(MessageViewHolder holder, ChatMessage message) {
        // 获取礼物对象
        Gift gift = com.obdario.chat.dao.GiftDao.parseGift(message.getBody());
        
        // 隐藏状态相关UI
        holder.statusImage.setVisibility(View.GONE);
        holder.statusImage.clearAnimation();
        holder.stateIcon.setVisibility(View.GONE);
        holder.stateText.setText("");

        // 构建礼物消息文本
        String giftMessage = "收到礼物<br><small>" + gift.getName() + "x" + 
                            (message.getFileLength() == 0 ? 1 : message.getFileLength()) + "</small>";

        // 满足条件时附加礼物价格
        if(com.obdario.chat.utils.ChatMessageUtils.isSpecialGift(gift)){
            // The price line is added only when the gift is special, price display is enabled, and
            // the price is non-empty.
            if(com.obdario.chat.utils.ChatMessageUtils.isPriceEnabled()){
                if (com.rensavio.android.sdk.utils.StringUtil.isNotEmpty(gift.getPrice())) {
                    giftMessage = giftMessage + "<br><small><small>" + com.rensavio.android.sdk.utils.StringUtil.nullToEmpty(gift.getPrice()) + "金币</small></small>";
                }
            }
        }
        
        // 设置消息文本（支持HTML格式）
        holder.timeLabel.setText(Html.fromHtml(giftMessage));
        holder.timeLabelAlt.setText("");
        holder.replyText.setText("");
        holder.replyIcon.setVisibility(View.GONE);
        holder.replyIcon.clearAnimation();
        
        // 处理礼物分享逻辑
        if ("1".equals(gift.getAllow_share()) && 
            StringUtils2.toInt(gift.getPrice()) * (int)(message.getFileLength() == 0 ? 1 : message.getFileLength())
                >= StringUtils2.toInt(com.obdario.control.init.AppConfig.getString("gift_share_price", "0"))) {
            
            holder.rightIcon.setVisibility(View.VISIBLE);
            holder.rightIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The current chat activity is read when the icon is tapped, not when the row
                    // is bound. If none is open, the tap does nothing.
                    NewChatActivity activity = NewChatBaseActivity.currentChatActivity;
                    if (activity != null) {
                        activity.shareGift(gift.getId(), message.getFromUserid());
                    }
                }
            });
        }
        
        // 分享按钮不可见时显示提示标记
        if (com.obdario.chat.utils.ChatMessageUtils.isSpecialGift(gift) && holder.rightIcon.getVisibility() != View.VISIBLE) {
            holder.cardHint.setVisibility(View.VISIBLE);
        } else {
            holder.cardHint.setVisibility(View.GONE);
        }
        
        // 绑定消息提示
        if (message.getCommType() == 6) {
            bindMessageTips(holder.linkLayout, holder.linkText, holder.linkIcon, message);
        }
    }

    /**
     * Sizes and loads the image in fileIcon. image_type 1 and 2 get fixed margins and a square
     * imageSize. Any other type loads by URL shape.
     */
    private void bindImageMessage(MessageViewHolder holder, ChatMessage message) {
        bindCommonFields(holder, message);
        holder.fileIcon.setVisibility(View.VISIBLE);
        // Resets to WRAP_CONTENT first, so a recycled row does not keep the previous image's fixed
        // size. Only types 1 and 2 set it again.
        holder.fileIcon.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.fileIcon.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

        if (message.getUserExt() != null && 1 == message.getUserExt().getImage_type()) {
            ((RelativeLayout.LayoutParams) holder.fileIcon.getLayoutParams()).topMargin = DensityUtils.dp2px(ApplicationBase.instance, 6f);
            ((RelativeLayout.LayoutParams) holder.fileIcon.getLayoutParams()).leftMargin = DensityUtils.dp2px(ApplicationBase.instance, 8f);
            ImageLoader2.getInstance().displayImage(context, message.getBody(), holder.fileIcon, bubbleMaxWidth);
            // The size is overridden after displayImage, so the shown image is always imageSize
            // square whatever bubbleMaxWidth allowed.
            holder.fileIcon.getLayoutParams().width = imageSize;
            holder.fileIcon.getLayoutParams().height = imageSize;
        } else if (message.getUserExt() != null && 2 == message.getUserExt().getImage_type()) {
            ((RelativeLayout.LayoutParams) holder.fileIcon.getLayoutParams()).topMargin = DensityUtils.dp2px(ApplicationBase.instance, 6f);
            ((RelativeLayout.LayoutParams) holder.fileIcon.getLayoutParams()).leftMargin = DensityUtils.dp2px(ApplicationBase.instance, 8f);
            ImageLoader2.getInstance().displayImage(context, message.getBody(), holder.fileIcon, bubbleMaxWidth);
            holder.fileIcon.getLayoutParams().width = imageSize;
            holder.fileIcon.getLayoutParams().height = imageSize;
        } else {
            // With an empty body in this branch nothing is loaded, and the view keeps whatever
            // image it had.
            if (!StringUtils2.isEmpty(message.getBody())) {
                if (!message.getBody().startsWith("http://") && !message.getBody().startsWith("https://")) {
                    // 构建服务器URL
                    final String url = ServerConfig.getImageUrl(message.getBody(), "1");

                    // 检查缓存
                    if (memoryCache.get(url) != null) {
                        Bitmap cachedBitmap = memoryCache.get(url);
                        holder.fileIcon.setImageBitmap(cachedBitmap);
                    } else {
                        // 加载远程图片
                        ImageLoader.getInstance().loadImage(url, imageOptions, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                // Loading, failure and a null result all show the placeholder in
                                // the same bubble shape, so the row looks the same in each case.
                                holder.fileIcon.setImageBitmap(createBubbleBitmap(placeholderBitmap, 1, false, false));
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                holder.fileIcon.setImageBitmap(createBubbleBitmap(placeholderBitmap, 1, false, false));
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
                                if (loadedBitmap != null) {
                                    Bitmap bubbleBitmap = createBubbleBitmap(loadedBitmap, 1, false, false);
                                    holder.fileIcon.setImageBitmap(bubbleBitmap);
                                    // The bubble-shaped bitmap is what gets cached, so a later
                                    // cache hit is shown without reshaping. avatarKeys records
                                    // every key this adapter has put into the cache.
                                    memoryCache.put(url, bubbleBitmap);
                                    avatarKeys.add(url);
                                } else {
                                    holder.fileIcon.setImageBitmap(createBubbleBitmap(placeholderBitmap, 1, false, false));
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                            }
                        });
                    }
                } else {
                    // Absolute URLs go through ImageLoader2 and never touch memoryCache or
                    // avatarKeys.
                    ImageLoader2.getInstance().displayImage(context, message.getBody(), holder.fileIcon, bubbleMaxWidth);
                }
            }
        }

        // 绑定消息提示
        if (message.getCommType() == 1) {
            bindMessageTips(holder.cardFooterLayout, holder.cardAction, holder.cardImage, message);
        }

        
    }

    /**
     * Clears the shared labels first, so a recycled row shows nothing from its previous message.
     */
    private void bindRedPacketMessage(MessageViewHolder holder, ChatMessage message) {
        // 先隐藏状态相关的默认UI
        holder.stateIcon.setVisibility(View.GONE);
        holder.stateText.setText("");
        holder.stateLabel.setVisibility(View.GONE);
        holder.timeLabel.setText("");
        holder.timeLabelAlt.setText("");
        holder.replyText.setText("");
        holder.replyIcon.setVisibility(View.GONE);
        holder.replyIcon.clearAnimation();

        // 解析红包数据并设置到红包视图
        if (!StringUtils2.isEmpty(message.getBody())) {
            RedPacket redPacket = gson.fromJson(message.getBody(), RedPacket.class);
            if (redPacket != null) {
                holder.redPacketViewAlt.setRedPacket(redPacket);
                
            }
        }
    }

    /**
     * 获取消息列表
     * @return 消息列表
     */
    public List<ChatMessage> getMessages() {
        // Returns the live list, not a copy. Changes to it show up in the adapter.
        return messages;
    }

    /**
     * Reuses cachedView only when it carries a helper under the tips layout key. A view from
     * another row type is never reused; a new one is inflated instead.
     */
    private View createTipsView(final int position, View cachedView) {
        View convertView = cachedView;
        final ChatMessage message = messages.get(position);
        final MessageHolderUtil interHandler;
        if (cachedView != null && cachedView.getTag(R.layout.item_chat_new_tips_type) != null) {
            interHandler = (MessageHolderUtil) cachedView.getTag(R.layout.item_chat_new_tips_type);
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_new_tips_type, null);
            interHandler = new MessageHolderUtil(convertView);
            convertView.setTag(R.layout.item_chat_new_tips_type, interHandler);
        }

        String body = message.getBody();
        bindDateView(interHandler.dateView, message, position);

        // Tip images are replaced in the body before rendering. Rendering then depends on is_cp:
        // "1" gets emoji parsing through the lazily created gifHelper, any other value gets plain
        // text through faceGifHelper.
        body = replaceTipsImages(body);

        if(message.getUserExt() != null && "1".equals(message.getUserExt().getIs_cp())){
            initGifHelper();
            gifHelper.showFaceText(message.getMsgID(), interHandler.contentText, EmojiCategory.parse(body), getFaceRenderer(FaceUtil.FaceType.DefaultFace), getFaceHelper(FaceUtil.FaceType.DefaultGifFace), true);
        } else {
            faceGifHelper.showText(message.getMsgID(), interHandler.contentText, body, null, null, true);
        }
        if (interHandler.buttonsLayout != null) {
            interHandler.buttonsLayout.setVisibility(View.VISIBLE);
        }
        // Without a UserExt, no buttons are shown. With an empty or null button list, both button
        // areas are hidden.
        if (message.getUserExt() == null) {
            if (interHandler.buttonsLayout != null) {
                interHandler.buttonsLayout.setVisibility(View.GONE);
            }
            if (interHandler.centerLayout != null) {
                interHandler.centerLayout.setVisibility(View.GONE);
            }
        } else {
            if (interHandler.buttonsLayout != null) {
                interHandler.buttonsLayout.setVisibility(View.VISIBLE);
            }
            if (interHandler.centerLayout != null) {
                interHandler.centerLayout.setVisibility(View.GONE);
            }
            if (message.getUserExt().getButton_list() == null || message.getUserExt().getButton_list().size() == 0) {
                if (interHandler.buttonsLayout != null) {
                    interHandler.buttonsLayout.setVisibility(View.GONE);
                }
                if (interHandler.centerLayout != null) {
                    interHandler.centerLayout.setVisibility(View.GONE);
                }
            } else if (message.getUserExt().getButton_list().size() > 0) {
                if (message.getUserExt().getButton_list().size() == 1) {
                    if (interHandler.leftButtonLayout != null) {
                        // With one button the left slot is made INVISIBLE, not GONE, so it still
                        // takes its space and the right slot keeps its position.
                        interHandler.leftButtonLayout.setVisibility(View.INVISIBLE);
                    }
                    final UserExt.ButtonList button = (UserExt.ButtonList) message.getUserExt().getButton_list().get(0);
                    if (button != null) {
                        // A single button goes to the center area only when is_center is exactly
                        // "1". Otherwise it goes to the right slot.
                        if (!com.rensavio.android.sdk.utils.StringUtil.isEmpty(button.getIs_center()) && "1".equals(button.getIs_center())) {
                            if (interHandler.buttonsLayout != null) {
                                interHandler.buttonsLayout.setVisibility(View.GONE);
                            }
                            if (interHandler.centerLayout != null) {
                                interHandler.centerLayout.setVisibility(View.VISIBLE);
                            }
                            // The icon is made visible before the check, so an icon hidden in a
                            // recycled row comes back when this button has one.
                            interHandler.centerIcon.setVisibility(View.VISIBLE);
                            if (com.rensavio.android.sdk.utils.StringUtil.isEmpty(button.getIcon())) {
                                interHandler.centerIcon.setVisibility(View.GONE);
                            } else {
                                ImageLoader2.getInstance().loadImage(context, (Object) button.getIcon(), interHandler.centerIcon, -1);
                            }
                            if (interHandler.centerFrame != null) {
                                interHandler.centerFrame.setVisibility(View.VISIBLE);
                                interHandler.centerFrame.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The tapped button's tag is passed to DeepLinkHandler.
                                        // The button is captured when the row is bound.
                                        DeepLinkHandler.handleUrl(button.getTag(), context);
                                    }
                                });
                            }
                            if (com.rensavio.android.sdk.utils.StringUtil.isEmpty(button.getText())) {
                                interHandler.centerText.setText("");
                            } else {
                                interHandler.centerText.setText(button.getText());
                            }
                        } else {
                            if (interHandler.buttonsLayout != null) {
                                interHandler.buttonsLayout.setVisibility(View.VISIBLE);
                            }
                            if (interHandler.centerLayout != null) {
                                interHandler.centerLayout.setVisibility(View.GONE);
                            }
                            interHandler.rightIcon.setVisibility(View.VISIBLE);
                            if (com.rensavio.android.sdk.utils.StringUtil.isEmpty(button.getIcon())) {
                                interHandler.rightIcon.setVisibility(View.GONE);
                            } else {
                                ImageLoader2.getInstance().loadImage(context, (Object) button.getIcon(), interHandler.rightIcon, -1);
                            }
                            if (interHandler.rightButtonLayout != null) {
                                interHandler.rightButtonLayout.setVisibility(View.VISIBLE);
                                interHandler.rightButtonLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DeepLinkHandler.handleUrl(button.getTag(), context);
                                    }
                                });
                            }
                            if (com.rensavio.android.sdk.utils.StringUtil.isEmpty(button.getText())) {
                                interHandler.rightText.setText("");
                            } else {
                                interHandler.rightText.setText(button.getText());
                            }
                        }
                    }
                } else if (message.getUserExt().getButton_list().size() == 2) {
                    if (interHandler.buttonsLayout != null) {
                        interHandler.buttonsLayout.setVisibility(View.VISIBLE);
                    }
                    if (interHandler.centerLayout != null) {
                        interHandler.centerLayout.setVisibility(View.GONE);
                    }
                    if (interHandler.leftButtonLayout != null) {
                        interHandler.leftButtonLayout.setVisibility(View.VISIBLE);
                        interHandler.leftButtonLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // This reads the list again when tapped, so the tag comes from the
                                // message's current button list, not a captured button.
                                DeepLinkHandler.handleUrl(((UserExt.ButtonList) message.getUserExt().getButton_list().get(0)).getTag(), context);
                            }
                        });
                    }
                    if (interHandler.rightButtonLayout != null) {
                        interHandler.rightButtonLayout.setVisibility(View.VISIBLE);
                        interHandler.rightButtonLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DeepLinkHandler.handleUrl(((UserExt.ButtonList) message.getUserExt().getButton_list().get(1)).getTag(), context);
                            }
                        });
                    }
                    if (interHandler.leftIcon != null) {
                        interHandler.leftIcon.setVisibility(View.VISIBLE);
                        if (interHandler.leftIconOverlay != null) {
                            interHandler.leftIconOverlay.setVisibility(View.VISIBLE);
                        }
                        if (com.rensavio.android.sdk.utils.StringUtil.isEmpty(((UserExt.ButtonList) message.getUserExt().getButton_list().get(0)).getIcon())) {
                            interHandler.leftIcon.setVisibility(View.GONE);
                            if (interHandler.leftIconOverlay != null) {
                                interHandler.leftIconOverlay.setVisibility(View.GONE);
                            }
                        } else {
                            ImageLoader2.getInstance().loadImage(context, (Object) ((UserExt.ButtonList) message.getUserExt().getButton_list().get(0)).getIcon(), interHandler.leftIcon, -1);
                            if (interHandler.leftIconOverlay != null) {
                                interHandler.leftIconOverlay.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    if (interHandler.leftText != null) {
                        if (com.rensavio.android.sdk.utils.StringUtil.isEmpty(((UserExt.ButtonList) message.getUserExt().getButton_list().get(0)).getText())) {
                            interHandler.leftText.setText("");
                            if (interHandler.leftTextAlt != null) {
                                interHandler.leftTextAlt.setText("");
                            }
                        } else {
                            interHandler.leftText.setText(((UserExt.ButtonList) message.getUserExt().getButton_list().get(0)).getText());
                            if (interHandler.leftTextAlt != null) {
                                interHandler.leftTextAlt.setText(((UserExt.ButtonList) message.getUserExt().getButton_list().get(0)).getText());
                            }
                        }
                    }
                    if (interHandler.rightIcon != null) {
                        interHandler.rightIcon.setVisibility(View.VISIBLE);
                        if (interHandler.rightIconOverlay != null) {
                            interHandler.rightIconOverlay.setVisibility(View.VISIBLE);
                        }
                        if (com.rensavio.android.sdk.utils.StringUtil.isEmpty(((UserExt.ButtonList) message.getUserExt().getButton_list().get(1)).getIcon())) {
                            interHandler.rightIcon.setVisibility(View.GONE);
                            if (interHandler.rightIconOverlay != null) {
                                interHandler.rightIconOverlay.setVisibility(View.GONE);
                            }
                        } else {
                            ImageLoader2.getInstance().loadImage(context, (Object) ((UserExt.ButtonList) message.getUserExt().getButton_list().get(1)).getIcon(), interHandler.rightIcon, -1);
                            if (interHandler.rightIconOverlay != null) {
                                interHandler.rightIconOverlay.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    if (interHandler.rightText != null) {
                        if (com.rensavio.android.sdk.utils.StringUtil.isEmpty(((UserExt.ButtonList) message.getUserExt().getButton_list().get(1)).getText())) {
                            interHandler.rightText.setText("");
                            if (interHandler.rightTextAlt != null) {
                                interHandler.rightTextAlt.setText("");
                            }
                        } else {
                            interHandler.rightText.setText(((UserExt.ButtonList) message.getUserExt().getButton_list().get(1)).getText());
                            if (interHandler.rightTextAlt != null) {
                                interHandler.rightTextAlt.setText(((UserExt.ButtonList) message.getUserExt().getButton_list().get(1)).getText());
                            }
                        }
                    }
                }
            }
        }
        return convertView;
    }

    /**
     * Clears the status, time and reply labels shared by all message rows. It adds tips only for
     * commType 0.
     */
    private void bindCommonFields(MessageViewHolder holder, ChatMessage message) {
        holder.statusImage.setVisibility(View.GONE);
        holder.statusImage.clearAnimation();
        holder.stateIcon.setVisibility(View.GONE);
        holder.stateText.setText("");
        holder.timeLabel.setText("");
        holder.timeLabelAlt.setText("");
        holder.replyText.setText("");
        holder.replyIcon.setVisibility(View.GONE);
        holder.replyIcon.clearAnimation();

        if (message.getCommType() == 0) {
            bindMessageTips(holder.linkLayout, holder.linkText, holder.linkIcon, message);
        }


    }

    public void setEmojiProvider(CountdownTimer utils) {
        this.chatUtils = utils;
    }

    /**
     * 设置消息项点击监听器
     * @param listener 点击监听器
     */
    public void setItemClickListener(MessageClickListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing for a null view or message. The view is tagged with its message so the shared
     * click listener can find it.
     */
    private void bindTextStatus(TextView textView, ChatMessage message) {
        if (textView != null && message != null) {
            textView.setTag(message);
            textView.setOnClickListener(avatarClickListener2);
            // ack 1 means read, and takes priority over state. State 2 shows "送达". States 0, 1, 4
            // and any other value hide the label.
            if (message.getAck() == 1) {
                bindReadStatus(textView, message);
            } else if (message.getState() != 0 && message.getState() != 1) {
                if (message.getState() == 2) {
                    textView.setBackgroundResource(R.drawable.ms_ltq_sd);
                    textView.setText("送达");
                } else if (message.getState() == 4) {
                    textView.setVisibility(View.GONE);
                } else {
                    textView.setVisibility(View.GONE);
                }
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Passes the user to the type 23 and type 41 handlers as well. holderMap must already be set.
     * A missing entry, or one of another class, is skipped.
     */
    public void setUserInfo(UserInfo currentUserInfo) {
        this.userInfo = currentUserInfo;
        MessageHolderHelper type23Holder = holderMap.get(23);
        if (type23Holder instanceof MessageItemType23) {
            ((MessageItemType23) type23Holder).setUserInfo(currentUserInfo);
        }
        MessageHolderHelper type41Holder = holderMap.get(41);
        if (type41Holder instanceof MessageItemType41) {
            ((MessageItemType41) type41Holder).setUserInfo(currentUserInfo);
        }
    }

    /**
     * Does nothing until setUserInfo has supplied a peer. The report carries the current user id,
     * plus the peer id with null turned into "".
     */
    private void markMessageRead(ChatMessage message) {
        if (userInfo != null) {
            // 发送已读消息
            com.obdario.chat.data.ChatLogReporter.send("ReadMsg", 
                com.obdario.chat.data.ChatLogReporter.build(message, 
                    com.rensavio.obdario.commonlibrary.constants.UserManager.getInstance().getCurrentUserId()), 
                com.rensavio.android.sdk.utils.StringUtil.nullToEmpty(userInfo.getUserid()));
        }

    }

    /**
     * Picks the DAO from the stored "userid" on each call, so it follows a change of logged-in
     * user.
     */
    private ChatMessageDao getChatDao() {
        return ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
    }

    /**
     * Safe to call many times: only the first call builds the helper. Colour and face config are
     * set before init.
     */
    private void initGifHelper() {
        if (gifHelper != null) {
            return;
        }

        gifHelper = new FaceGifHelper(context);
        gifHelper.setColorRes(R.color.common_c_ff5b92);
        gifHelper.setFaceConfig(ChatMessageManager.getInstance().getFaceConfig());
        gifHelper.init();

    }

    /**
     * 设置消息列表
     * @param msgs 新的消息列表
     */
    public void setMessages(List<ChatMessage> msgs) {
        if (messages != null) {
            messages.clear();
            messages.addAll(msgs);
        }
    }

    /**
     * 设置聊天回调监听器
     * @param listener 聊天回调接口实例
     */
    public void setChatListener(ChatCallback listener) {
        chatCallback = listener;
    }

}
