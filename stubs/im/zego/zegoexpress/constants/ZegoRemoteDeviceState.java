/*
 * Stand-in for ZEGO Express SDK's ZegoRemoteDeviceState (state of a remote camera or microphone).
 */
package im.zego.zegoexpress.constants;

public enum ZegoRemoteDeviceState {
    OPEN,
    GENERIC_ERROR,
    INVALID_ID,
    NO_AUTHORIZATION,
    ZERO_FPS,
    IN_USE_BY_OTHER,
    UNPLUGGED,
    REBOOT_REQUIRED,
    SYSTEM_MEDIA_SERVICES_LOST,
    DISABLE,
    MUTE,
    INTERRUPTION,
    IN_BACKGROUND,
    MULTI_FOREGROUND_APP,
    BY_SYSTEM_PRESSURE
}
