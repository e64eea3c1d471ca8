/*
 * Holds the fields of one local notification request from JavaScript. modelWithReadableMap copies
 * only the keys that are present, so absent keys stay null. Callers test for null to pick
 * defaults, such as the app label or a default channel.
 */
package com.selraro.battery.common.localnotification;

import com.facebook.react.bridge.ReadableMap;

public class ATLocalNotificationModel {

	public String title;
	public String content;
	public String channelId;
	public String channelName;
	public String deepLinkingData;
	public String action;

	public ATLocalNotificationModel(String title, String content, String action) {
    this.title = title;
    this.content = content;
    this.action = action;
  }

  public ATLocalNotificationModel() {}

  /**
   * JS key names differ from the fields: "alertTitle" fills title, "alertBody" fills content,
   * "alertAction" fills action, and "dpData" fills deepLinkingData.
   */
  static ATLocalNotificationModel modelWithReadableMap(ReadableMap params) {
    ATLocalNotificationModel model = new ATLocalNotificationModel();
    if (params.hasKey("alertTitle")) model.title = params.getString("alertTitle");
    if (params.hasKey("alertBody")) model.content = params.getString("alertBody");
    if (params.hasKey("alertAction")) model.action = params.getString("alertAction");
    if (params.hasKey("channelId")) model.channelId = params.getString("channelId");
    if (params.hasKey("channelName")) model.channelName = params.getString("channelName");
    if (params.hasKey("dpData")) model.deepLinkingData = params.getString("dpData");
    return model;
  }

}
