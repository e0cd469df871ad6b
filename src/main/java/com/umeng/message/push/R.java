package com.umeng.message.push;

public final class R {
    private R() {}

    public static final class id {
        public static final int notification_bar_image = 2131296903;
        public static final int notification_large_icon1 = 2131296904;
        public static final int notification_large_icon2 = 2131296905;
        public static final int notification_text = 2131296908;
        public static final int notification_title = 2131296909;
        public static final int upush_notification1 = 2131297220;
        public static final int upush_notification2 = 2131297221;

        private id() {
        }
    }

    public static final class xml {
        public static final int network_security_config = 2131951617;

        private xml() {
        }
    }

    public static final class style {
        public static final int UPushNotifyActivity = 2131821072;

        private style() {
        }
    }

    public static final class layout {
        public static final int upush_bar_image_notification = 2131493173;
        public static final int upush_notification = 2131493174;

        private layout() {
        }
    }
}
