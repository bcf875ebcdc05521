/*
 * Stand-in for ZEGO Express SDK's ZegoCDNConfig: a CDN address and its auth parameter.
 */
package im.zego.zegoexpress.entity;

public class ZegoCDNConfig {
    public String url;
    public String authParam;
}
