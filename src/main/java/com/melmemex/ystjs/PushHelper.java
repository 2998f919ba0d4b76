package com.melmemex.ystjs;

import android.content.Context;

import com.melmemex.basemodule.instance.UserInfo;
import com.melmemex.basemodule.log.KLog;
import com.melmemex.ystjs.utils.push.PushConstants;
import com.melmemex.ystjs.utils.push.UPushAlias;

/**
 * Sets push up for the signed-in teacher: the teacher id becomes the device's push alias, the one
 * that sign-out deletes.
 */
public class PushHelper {
    public static void init(Context context) {
        KLog.i("push channel " + PushConstants.CHANNEL);
        UPushAlias.set(context, UserInfo.getInstance().getTeacherId(), "USER_ID");
    }
}
