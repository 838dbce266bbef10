/*
 * Event with no fields, posted on the EventBus when a purchase changes.
 */
package com.zenvidor.hongyan.android.function.buy;

public class PurchaseChangeEvent {
}
