package com.obdario.chat.adapter;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.rensavio.obdario.commonlibrary.view.AvatarCommonFrameView;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.obdario.R;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.view.FoldingView;
import com.obdario.chat.view.MessageBlogView;
import com.obdario.chat.view.MessageCardView;
import com.obdario.chat.view.MessageRedPacketView;
import com.obdario.chat.view.RoundProgressBar;
import com.obdario.chat.view.gif.GifAnimationDrawable;
import com.obdario.chat.view.gif.GifDecoder;
import com.obdario.common.view.DrawWaverView;

public class ChatMessageAdapter extends BaseAdapter {

    private static final int MAX_VISIBLE_ITEMS = 32;
    private final float density;
    protected GsonParse gson;

    /**
     * This is a non-static inner class, so every holder keeps a reference to its enclosing adapter
     * and can only be created through an adapter instance.
     */
    public class GameMessageHolder {
        private TextView text;
        private ImageView headImage;
        private AvatarCommonFrameView avatarHeadImage;
        private ImageView gameImage;
        private TextView gameName;
        private TextView gameTime;
        private ConstraintLayout gameWinnerLayout;
        private ImageView gameWinnerHead;
        private TextView gameFail;
        private TextView gameButtonLeft;
        private TextView gameButtonRight;
        private TextView gameButtonCenter;
        private ImageView progressIcon;
        private TextView readState;
        private LinearLayout messageTips;
        private ImageView messageTipsIcon;
        private TextView messageTipsText;

        /**
         * The caller must pass the same messageType the row layout was built for. Type 1 rows
         * leave readState and progressIcon null; every other value, including 0 and negatives,
         * leaves the three tips fields null. Code using this holder has to null-check the fields
         * of the branch that was not taken.
         */
        public GameMessageHolder(View view, int messageType) {
            // findViewById returns null when the id is absent from the inflated layout, and
            // casting null does not throw. A missing view therefore shows up later as a
            // NullPointerException, while a view of the wrong class under the id throws
            // ClassCastException here.
            text = (TextView) view.findViewById(R.id.text);
            headImage = (ImageView) view.findViewById(R.id.head_image);
            avatarHeadImage = (AvatarCommonFrameView) view.findViewById(R.id.avatar_head_image);
            gameImage = (ImageView) view.findViewById(R.id.game_image);
            gameWinnerLayout = (ConstraintLayout) view.findViewById(R.id.game_winner_layout);
            gameWinnerHead = (ImageView) view.findViewById(R.id.game_winner_head);
            gameName = (TextView) view.findViewById(R.id.game_name);
            gameFail = (TextView) view.findViewById(R.id.game_fail);
            gameTime = (TextView) view.findViewById(R.id.game_time);
            gameButtonLeft = (TextView) view.findViewById(R.id.game_button_left);
            gameButtonRight = (TextView) view.findViewById(R.id.game_button_right);
            gameButtonCenter = (TextView) view.findViewById(R.id.game_button_center);
            // Type 1 layouts carry a tips row instead of read state and progress icon
            if (messageType == 1) {
                messageTips = (LinearLayout) view.findViewById(R.id.message_tips);
                messageTipsIcon = (ImageView) view.findViewById(R.id.message_tips_icon);
                messageTipsText = (TextView) view.findViewById(R.id.message_tips_text);
            } else {
                readState = (TextView) view.findViewById(R.id.read_state);
                progressIcon = (ImageView) view.findViewById(R.id.progress_icon);
            }
        }
    }

    /**
     * A plain bag of view references with no constructor, so every field starts null and nothing
     * in this class assigns them. It is an inner class too, so each instance pins its adapter.
     */
    public class MessageHolder {
        private Button acceptButton;
        private Button refuseButton;
        private TextView nameTV;
        private Button leftButton;
        private RelativeLayout blog;
        private Button rightButton;
        private RelativeLayout blogShadowLayout;
        private Button centerButton;
        private Button actionButton;
        private ImageView failImage;
        private TextView timeTV;
        private ImageView textImage;
        private TextView readState;
        private ImageView faceImage;
        private TextView messageTipsText;
        /**
         * Unlike most fields here this is public, so code outside this package can read or replace
         * it directly.
         */
        public ImageView faceImageLeft;
        private GifDecoder image;
        public ImageView faceImageRight;
        private GifAnimationDrawable frameAnimation;
        public ImageView avatarImage;
        private FrameLayout messageContent;
        private LinearLayout messageTips;
        private ImageView messageTipsIcon;
        private ImageView imageSucImage;
        private RensaVioEmojiTextView contentTextLeft;
        private TextView blogTextView;
        private ImageView imageFailImage;
        private LinearLayout imageSucShadowLayout;
        private FrameLayout imgLayout;
        private ImageView imageBitmapSrc;
        private ImageView soundImageView;
        private TextView blogNameTV;
        private RensaVioEmojiTextView contentTextRight;
        private LinearLayout contentLayout;
        private ImageView soundSucIcon;
        private ImageView blogImageView;
        private RelativeLayout card;
        private TextView cardNickname;
        private ImageView soundFailIcon;
        private LinearLayout duration;
        private TextView durationTextView;
        private LinearLayout blogContainer;
        private LinearLayout cardContainer;
        private ConstraintLayout bubbleLayoutLeft;
        private ImageView cardHeadImg;
        private TextView cardAge;
        private TextView cardDes;
        private RensaVioEmojiTextView quoteTextLeft;
        private RelativeLayout cardShadowLayout;
        private RensaVioEmojiTextView quoteTextRight;
        private TextView shareTitle;
        private LinearLayout share;
        private MessageBlogView blogViewLeft;
        private TextView shareAuthor;
        private ConstraintLayout bubbleLayoutRight;
        private MessageBlogView blogViewRight;
        private ImageView shareImg;
        private TextView textPlate;
        private MessageCardView cardViewLeft;
        private ImageView cardAgeSex;
        private ImageView imgPlate;
        private MessageCardView cardViewRight;
        private ImageView sendMask;
        private TextView locationDesc;
        private MessageRedPacketView redPacketViewLeft;
        private TextView tv_membername;
        private RensaVioEmojiTextView replyTextLeft;
        private MessageRedPacketView redPacketViewRight;
        private LinearLayout rich_plate;
        private RensaVioEmojiTextView replyTextRight;
        private LinearLayout field_live;
        private ImageView imageLocationBitmapSrc;
        private TextView tv_name;
        private ImageView imageLocationSucImage;
        private TextView soundToTextTitleTV;
        private TextView redpacketTitleTV;
        private TextView contentText;
        private TextView giftNameText;
        private AvatarCommonFrameView avatarFrameLeft;
        private TextView giftCountText;
        private ImageView iv_gift_image;
        private AvatarCommonFrameView avatarFrameRight;
        private FoldingView soundToTextLayout;
        private TextView tipsTitleText;
        /**
         * Package-private, so any class in com.obdario.chat.adapter can reach this field without
         * going through the holder.
         */
        RoundProgressBar progressBar;
        private TextView tipsContentText;
        private ImageView soundToTextFoldImg;
        private ImageView vipIcon;
        private ImageView playIcon;
        private ImageView nobleIcon;
        private TextView gameName;
        private ImageView giftIcon;
        private TextView gameTime;
        private TextView hintText;
        private TextView gameFail;
        private ImageView tipsIcon;
        private TextView quoteNameText;
        private ImageView gameImage;
        private TextView quoteContentText;
        private ImageView gameWinnerHead;
        private TextView forwardTitleText;
        private ImageView coverImage;
        private TextView forwardContentText;
        private RoundProgressBar uploadProgressBar;
        private ImageView quoteImage;
        private TextView uploadProgressText;
        /**
         * Package-private like progressBar, unlike the private fields around it.
         */
        DrawWaverView waveView;
        private TextView uploadFailText;
        private RelativeLayout quoteLayout;
        private RensaVioEmojiTextView forwardText;
        private ImageView forwardImage;
        private TextView unlockText;
        private RelativeLayout forwardLayout;
        private LinearLayout gameButtonLayout;
    }

    /**
     * The adapter is passed along with the message, so a handler that changes the list can act on
     * the adapter that produced the row. The position is the row's index in that adapter.
     */
    public interface MessageClickListener {
        void onMessageClick(ChatMessage message, int position, ChatMessageAdapter adapter);
    }
}
