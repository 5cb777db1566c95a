/*
 * Meizu push receiver that adds nothing to the Umeng base class.
 */
package com.tuya.smart;

import com.umeng.message.meizu.UmengMeizuPushReceiver;

public class MeizuReceiver extends UmengMeizuPushReceiver {
}
