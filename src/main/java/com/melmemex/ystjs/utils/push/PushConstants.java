/*
 * Static string constants for push configuration: a channel name plus key, secret and id values
 * grouped per push service. Each MI_ and OPPO_ pair belongs to one vendor channel.
 */
package com.melmemex.ystjs.utils.push;

public class PushConstants {

    /**
     * 友盟渠道
     */
    public static final String CHANNEL = "Umeng";
    public static final String APP_KEY = "YOUR_UMENG_APP_KEY";
    public static final String MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";
    /**
     * 授权码
     */
    public static final String APP_MASTER_SECRET = "YOUR_UMENG_APP_MASTER_SECRET";
    public static final String MI_KEY = "YOUR_MI_APP_KEY";
    public static final String MI_ID = "YOUR_MI_APP_ID";

    public static final String OPPO_KEY = "YOUR_OPPO_APP_KEY";
    public static final String OPPO_SECRET = "YOUR_OPPO_APP_SECRET";

}
