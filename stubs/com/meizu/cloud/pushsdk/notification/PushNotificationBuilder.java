/*
 * Stand-in for the Meizu push SDK's PushNotificationBuilder: notification look the app may adjust.
 */
package com.meizu.cloud.pushsdk.notification;

public class PushNotificationBuilder {
}
