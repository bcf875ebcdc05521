package com.obdario.find.view;

public class ChatRoomBannerView {
}
