/*
 * Stand-in for ZEGO Express SDK's ZegoScenario (the engine's use case).
 */
package im.zego.zegoexpress.constants;

public enum ZegoScenario {
    GENERAL,
    COMMUNICATION,
    LIVE
}
