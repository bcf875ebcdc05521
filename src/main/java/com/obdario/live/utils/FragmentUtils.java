/*
 * Opens and closes the room's panels by routing every call through three helpers keyed by a
 * fragment tag: put adds or shows a fragment, remove drops it, and hide keeps it but hides it. A
 * second fragment opened under an already used tag replaces the first in the same transaction. The
 * static beautyCallback is the only shared state: it is set when the beauty panel opens and
 * cleared when the panel is removed. Every helper does nothing for a null manager and commits
 * allowing state loss, so a call made after the activity saved its state does not throw.
 */
package com.obdario.live.utils;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obdario.common.interfaces.ActionCallback;
import com.obdario.find.entity.Micinguser;
import com.obdario.gift.panel.GiftPanelHelper;
import com.obdario.gift.view.fragment.GiftCommonFragment;
import com.obdario.live.Fragment.GiftPKFragment;
import com.obdario.live.Fragment.LivePkParentFragment;
import com.obdario.live.Fragment.LiveScreenShareFragment;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.entity.PKGiftEntity;
import com.obdario.live.entity.PkInitiateResult;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.user.model.UserInfo;

/**
 * Opens and closes the panels of a live room (gift panel, live menu, PK panels, beauty panel,
 * screen recording, reward notice) in the room's fragment manager, each under its fixed tag.
 */
public final class FragmentUtils {
    /**
     * Each tag is the key that later lookups use to find a panel again. Both PK panels share
     * TAG_PK, so opening one closes the other.
     */
    public static final String TAG_GIFT = "GiftFragment";
    public static final String TAG_MENU = "LiveMenuFragment";
    public static final String TAG_PK = "GiftPKFragment";
    public static final String TAG_PK_GIFT_LIST = "PKGiftListFragment";
    public static final String TAG_BEAUTY = "LiveBeautyConfigFragment";
    public static final String TAG_REWARD = "fl_live_notice_reward";
    public static final String TAG_RECORD = "fl_live_screen_show";

    /** The callback the open beauty panel reports its changes to. */
    private static ActionCallback beautyCallback;

    private FragmentUtils() {
    }

    /**
     * Missing panels are ignored, so closing a panel twice, or closing one never opened, is
     * harmless.
     */
    private static void remove(FragmentManager fm, String tag) {
        if (fm == null) {
            return;
        }
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment != null) {
            fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Hiding keeps the fragment and its state in the manager. The isHidden check skips an empty
     * transaction when the panel is already hidden.
     */
    private static void hide(FragmentManager fm, String tag) {
        if (fm == null) {
            return;
        }
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment != null && !fragment.isHidden()) {
            fm.beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * The old fragment is removed and the new one added or shown in one commit, so the container
     * never briefly holds both. For example, if gift panel A is open and a new panel B arrives
     * under TAG_GIFT, old is A and differs from B, so A is removed and B is added. If the manager
     * already holds B under that tag, old equals B and B is only shown.
     */
    private static void put(FragmentManager fm, int containerId, Fragment fragment, String tag) {
        if (fm == null || fragment == null) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        Fragment old = fm.findFragmentByTag(tag);
        if (old != null && old != fragment) {
            ft.remove(old);
        }
        // An already added fragment can only be shown again, because adding it a second time makes
        // the fragment library throw.
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(containerId, fragment, tag);
        }
        ft.commitAllowingStateLoss();
    }

    /** Adds a fragment to the container under its class name. */
    public static void addFragment(FragmentManager fm, ContentFragment host, int containerId, Fragment fragment) {
        if (fragment != null) {
            // The tag is the class's simple name, so a second fragment of the same class replaces
            // the first. addFragment and showFragment behave the same way.
            put(fm, containerId, fragment, fragment.getClass().getSimpleName());
        }
    }

    /** Shows the fragment (adding it the first time) under its class name. */
    public static void showFragment(FragmentManager fm, ContentFragment host, Fragment fragment, int containerId) {
        if (fragment != null) {
            put(fm, containerId, fragment, fragment.getClass().getSimpleName());
        }
    }

    public static ActionCallback getBeautyCallback() {
        return beautyCallback;
    }

    /** Opens the beauty panel; its changes go to callback. */
    public static void showBeautyFragment(FragmentManager fm, ContentFragment host, int containerId, ActionCallback callback) {
        // The callback is stored before the null check, so getBeautyCallback returns it even when
        // no panel could be shown.
        beautyCallback = callback;
        if (fm == null) {
            return;
        }
        // An existing beauty panel is reused rather than rebuilt. put then only shows it, and the
        // panel keeps its settings.
        Fragment fragment = fm.findFragmentByTag(TAG_BEAUTY);
        if (fragment == null) {
            fragment = new com.obdario.live.Fragment.LiveBeautyConfigFragment();
        }
        put(fm, containerId, fragment, TAG_BEAUTY);
    }

    public static void removeBeautyFragment(FragmentManager fm, ContentFragment host) {
        remove(fm, TAG_BEAUTY);
        // Clearing the callback after the removal makes getBeautyCallback return null once the
        // panel is closed.
        beautyCallback = null;
    }

    /**
     * The scene string selects the kind of panel: "live" for rooms, "chat_video" for calls. A
     * result that is not a GiftCommonFragment gets no setters but is still put. A null result is
     * ignored by put.
     */
    private static Fragment newGiftPanel(String scene) {
        return GiftPanelHelper.getInstance().createGiftFragment(scene);
    }

    /** Opens the live gift panel for sending to receiverId in the room. */
    public static void showGiftFragment(FragmentManager fm, ContentFragment host, int containerId, String roomId,
                                       String announce, String receiverId, UserInfo user, Micinguser micUser,
                                       String liveType, ActionCallback callback) {
        // A fresh panel is built on every call, so any open gift panel is replaced, not updated.
        Fragment fragment = newGiftPanel("live");
        if (fragment instanceof GiftCommonFragment) {
            GiftCommonFragment panel = (GiftCommonFragment) fragment;
            panel.setFragmentManager(fm);
            panel.setRoomId(roomId);
            panel.setTargetUserId(receiverId);
            panel.setUserInfo(user);
            panel.setMicUser(micUser);
            panel.setStreamFragment(host);
            panel.setGiftCallback(callback);
            panel.setExtraInfo(announce);
            panel.setEntryFrom(liveType);
        }
        put(fm, containerId, fragment, TAG_GIFT);
    }

    /** Opens the anchor's gift panel of the room; callback carries the anchor screen's actions. */
    public static void showGiftFragment(FragmentManager fm, ContentFragment host, int containerId, ActionCallback callback) {
        Fragment fragment = newGiftPanel("live");
        if (fragment instanceof GiftCommonFragment) {
            GiftCommonFragment panel = (GiftCommonFragment) fragment;
            panel.setFragmentManager(fm);
            // Without a host, the panel opens with no room id and no stream fragment.
            if (host != null) {
                panel.setRoomId(host.getRoomId());
                panel.setStreamFragment(host);
            }
            panel.setGiftCallback(callback);
        }
        put(fm, containerId, fragment, TAG_GIFT);
    }

    /** Shows the gift panel again if it was hidden. */
    public static void showGiftFragment(FragmentManager fm, ContentFragment host) {
        if (fm == null) {
            return;
        }
        // Only a hidden panel is shown again. When no gift panel exists, nothing is created.
        Fragment fragment = fm.findFragmentByTag(TAG_GIFT);
        if (fragment != null && fragment.isHidden()) {
            fm.beginTransaction().show(fragment).commitAllowingStateLoss();
        }
    }

    public static void hideGiftFragment(FragmentManager fm, ContentFragment host) {
        // Despite the name, this removes the panel, so its state is lost and the next show builds
        // a new one.
        remove(fm, TAG_GIFT);
    }

    /** The gift panel of a call: send to receiverId; callback hears panel shown (1) and short balance (117). */
    public static void showGiftDialog(Boolean show, FragmentManager fm, int containerId, String receiverId, String roomId,
                                      String userId, UserInfo user, UserInfo target, String extra, ActionCallback callback) {
        // A null or false flag closes the call's gift panel instead of opening one.
        if (show == null || !show) {
            remove(fm, TAG_GIFT);
            return;
        }
        Fragment fragment = newGiftPanel("chat_video");
        if (fragment instanceof GiftCommonFragment) {
            GiftCommonFragment panel = (GiftCommonFragment) fragment;
            panel.setFragmentManager(fm);
            panel.setRoomId(roomId);
            panel.setTargetUserId(receiverId);
            panel.setUserInfo(user);
            panel.setTargetUserInfo(target);
            panel.setExtraInfo(extra);
            panel.setGiftCallback(callback);
        }
        put(fm, containerId, fragment, TAG_GIFT);
    }

    public static void hideMenuFragment(FragmentManager fm, ContentFragment host) {
        // The menu is hidden, not removed, so it keeps its state. closeLiveMenu does the same.
        hide(fm, TAG_MENU);
    }

    public static void closeLiveMenu(FragmentManager fm, ContentFragment host) {
        hide(fm, TAG_MENU);
    }

    /** The anchor's PK set-up panel with the choices made so far. */
    public static void showPkFragment(FragmentManager fm, ContentFragment host, LiveRoomInfo roomInfo, ActionCallback callback,
                                      String roomId, LiveUsersEntity pkUser, PKGiftEntity pkGift, String pkTime) {
        GiftPKFragment fragment = new GiftPKFragment();
        fragment.setRoomInfo(roomInfo);
        fragment.setRoomId(roomId);
        fragment.setActionCallback(callback);
        fragment.setPkUser(pkUser);
        fragment.setPkGift(pkGift);
        fragment.setPkTime(pkTime);
        // Each call builds a new PK panel with the caller's current choices and replaces any PK
        // panel already open.
        put(fm, com.obdario.R.id.fl_live_gift_container, fragment, TAG_PK);
    }

    /** The PK panel opened after the server set a PK up. */
    public static void showPkFragment(FragmentManager fm, ContentFragment host, LiveRoomInfo roomInfo, PkInitiateResult result,
                                      ActionCallback callback) {
        LivePkParentFragment fragment = new LivePkParentFragment();
        fragment.setRoomInfo(roomInfo);
        fragment.setInitiateResult(result);
        fragment.setActionCallback(callback);
        put(fm, com.obdario.R.id.fl_live_gift_container, fragment, TAG_PK);
    }

    public static void closeGiftPk(FragmentManager fm, ContentFragment host) {
        remove(fm, TAG_PK);
    }

    public static void closePkGiftList(FragmentManager fm, ContentFragment host) {
        remove(fm, TAG_PK_GIFT_LIST);
    }

    public static void hidePkGiftFragment(FragmentManager fm, ContentFragment host) {
        // The PK gift list is removed first, then the PK panel, each in its own transaction.
        remove(fm, TAG_PK_GIFT_LIST);
        remove(fm, TAG_PK);
    }

    /** Shows a finished screen recording (file path and length in seconds) for sharing. */
    public static void showRecordFragment(FragmentManager fm, ContentFragment host, String path, int seconds, String roomId,
                                          LiveRoomInfo roomInfo) {
        LiveScreenShareFragment fragment = new LiveScreenShareFragment();
        Bundle args = new Bundle();
        // The values travel as fragment arguments, so the panel can read them again if the system
        // recreates it.
        args.putString(LiveScreenShareFragment.ARG_PATH, path);
        args.putInt(LiveScreenShareFragment.ARG_SECONDS, seconds);
        args.putString(LiveScreenShareFragment.ARG_ROOM_ID, roomId);
        fragment.setArguments(args);
        put(fm, com.obdario.R.id.fl_live_screen_show, fragment, TAG_RECORD);
    }

    public static void removeRewardFragment(FragmentManager fm, ContentFragment host) {
        remove(fm, TAG_REWARD);
    }

    /** Closes the gift, menu and PK panels. */
    public static void closePanels(FragmentManager fm, ContentFragment host) {
        // The menu is hidden here as elsewhere, while the gift and PK panels are removed.
        remove(fm, TAG_GIFT);
        hide(fm, TAG_MENU);
        remove(fm, TAG_PK_GIFT_LIST);
        remove(fm, TAG_PK);
    }

    /** Closes every panel of the room, the beauty panel and recording included. */
    public static void closeFragments(FragmentManager fm, ContentFragment host) {
        // Beyond closePanels, this removes the beauty, reward and recording panels and clears the
        // beauty callback, like removeBeautyFragment.
        closePanels(fm, host);
        remove(fm, TAG_BEAUTY);
        beautyCallback = null;
        remove(fm, TAG_REWARD);
        remove(fm, TAG_RECORD);
    }
}
