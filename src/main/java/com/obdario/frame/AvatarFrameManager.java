package com.obdario.frame;

public class AvatarFrameManager {
}
