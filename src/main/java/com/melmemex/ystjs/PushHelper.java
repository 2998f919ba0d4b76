package com.melmemex.ystjs;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melmemex.basemodule.instance.UserInfo;
import com.melmemex.basemodule.log.KLog;
import com.melmemex.ystjs.utils.eventbus.EventBus;
import com.melmemex.ystjs.utils.push.PushConstants;
import com.melmemex.ystjs.utils.push.UPushAlias;
import com.umeng.message.PushAgent;

import java.util.Map;

/**
 * Sets push up for the signed-in teacher: the teacher id becomes the device's push alias, the one
 * that sign-out deletes, and a message that arrives while the app runs lights the leave dot for a
 * leave and the notes dot for any other type.
 */
public class PushHelper {
    public static void init(Context context) {
        KLog.i("push channel " + PushConstants.CHANNEL);
        UPushAlias.set(context, UserInfo.getInstance().getTeacherId(), "USER_ID");
        PushAgent.getInstance(context).setMessageHandler(body -> {
            if (!TextUtils.isEmpty(body)) {
                Map<String, Object> map = new Gson().fromJson(body, new TypeToken<Map<String, Object>>() {
                }.getType());
                EventBus.getDefault().post("leave".equals(String.valueOf(map.get("wxtType"))) ? "leave1" : "note1", "mainDot");
            }
        });
    }
}
