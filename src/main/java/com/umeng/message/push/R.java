package com.umeng.message.push;

public final class R {
    private R() {
    }

    public static final class xml {
        public static final int network_security_config = 2131951617;

        private xml() {
        }
    }

    public static final class style {
        public static final int UPushNotifyActivity = 2131821144;

        private style() {
        }
    }

    public static final class layout {
        public static final int upush_bar_image_notification = 2131427534;
        public static final int upush_notification = 2131427535;

        private layout() {
        }
    }

    public static final class id {
        public static final int notification_bar_image = 2131231214;
        public static final int notification_large_icon1 = 2131231215;
        public static final int notification_large_icon2 = 2131231216;
        public static final int notification_text = 2131231219;
        public static final int notification_title = 2131231220;
        public static final int upush_notification1 = 2131231541;
        public static final int upush_notification2 = 2131231542;

        private id() {
        }
    }
}
