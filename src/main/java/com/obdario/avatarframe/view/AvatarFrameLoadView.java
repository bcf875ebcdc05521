package com.obdario.avatarframe.view;

public class AvatarFrameLoadView {
}
