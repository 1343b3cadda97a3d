package com.ixtania.sdk.useragreement;

/**
 * Resource
 */
public final class R {
    private R() {
    }

    public static final class color {
        public static final int uasdk_black = 0x7f040069;
        public static final int uasdk_gray1 = 0x7f04006a;
        public static final int uasdk_gray2 = 0x7f04006b;
        public static final int uasdk_red = 0x7f04006c;
        public static final int uasdk_white = 0x7f04006d;

        private color() {
        }
    }

    public static final class drawable {
        public static final int websdk_bg_fillet_white = 0x7f0600b3;
        public static final int websdk_ic_back = 0x7f0600b4;

        private drawable() {
        }
    }

    public static final class id {
        public static final int btn_negative = 0x7f070044;
        public static final int btn_positive = 0x7f070045;
        public static final int btn_second_negative = 0x7f070046;
        public static final int btn_second_positive = 0x7f070047;
        public static final int img_back = 0x7f0700f6;
        public static final int tv_content = 0x7f07014d;
        public static final int tv_title = 0x7f070150;
        public static final int webview = 0x7f070156;

        private id() {
        }
    }

    public static final class layout {
        public static final int uasdk_activity_policy_dialog = 0x7f0a0052;
        public static final int uasdk_activity_policy_second_dialog = 0x7f0a0053;
        public static final int uasdk_activity_policy_web = 0x7f0a0054;

        private layout() {
        }
    }

    public static final class string {
        public static final int uasdk_error_0 = 0x7f0c0031;
        public static final int uasdk_error_1 = 0x7f0c0032;
        public static final int uasdk_error_10000 = 0x7f0c0033;
        public static final int uasdk_error_4XXX = 0x7f0c0034;
        public static final int uasdk_error_5XXX = 0x7f0c0035;
        public static final int uasdk_policy_content = 0x7f0c0036;
        public static final int uasdk_policy_negative = 0x7f0c0037;
        public static final int uasdk_policy_positive = 0x7f0c0038;
        public static final int uasdk_policy_second_content = 0x7f0c0039;
        public static final int uasdk_policy_second_negative = 0x7f0c003a;
        public static final int uasdk_policy_second_positive = 0x7f0c003b;
        public static final int uasdk_policy_title = 0x7f0c003c;
        public static final int uasdk_user_agreement = 0x7f0c003d;

        private string() {
        }
    }

    public static final class style {
        public static final int UaSDKDialogTheme = 0x7f0d011a;
        public static final int UaSDKTheme = 0x7f0d011b;

        private style() {
        }
    }
}
