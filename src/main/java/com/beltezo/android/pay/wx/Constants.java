/*
 * Empty class that declares no members.
 */
package com.beltezo.android.pay.wx;

public class Constants {
}
