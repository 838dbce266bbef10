/*
 * Event with no fields, posted on the EventBus when the chat banner changes.
 */
package com.zenvidor.hongyan.android.function.message.bean;

public class ChatBannerChangeEvent {
}
