package com.quaderel.com3572;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int demo_zendanix_ic_launcher = 0x7f020000;
    }
    public static final class id {
        public static final int btn_demo_zendanix_castle_level_up = 0x7f07000b;
        public static final int btn_demo_zendanix_consume_game_coin = 0x7f07000d;
        public static final int btn_demo_zendanix_create_role = 0x7f070008;
        public static final int btn_demo_zendanix_dialog_time = 0x7f07000e;
        public static final int btn_demo_zendanix_exit = 0x7f070004;
        public static final int btn_demo_zendanix_float_button = 0x7f070003;
        public static final int btn_demo_zendanix_gain_game_coin = 0x7f07000c;
        public static final int btn_demo_zendanix_login = 0x7f070000;
        public static final int btn_demo_zendanix_logout = 0x7f070002;
        public static final int btn_demo_zendanix_pay = 0x7f070001;
        public static final int btn_demo_zendanix_role_level_up = 0x7f07000a;
        public static final int btn_demo_zendanix_role_login = 0x7f070009;
        public static final int btn_demo_zendanix_set_dialog_time = 0x7f070010;
        public static final int et_demo_zendanix_dialog_time = 0x7f07000f;
        public static final int et_demo_zendanix_money = 0x7f070005;
        public static final int et_demo_zendanix_pay_id = 0x7f070006;
        public static final int et_demo_zendanix_pay_name = 0x7f070007;
    }
    public static final class layout {
        public static final int demo_zendanix_main = 0x7f030000;
    }
    public static final class raw {
        public static final int crt = 0x7f050000;
        public static final int crt2 = 0x7f050001;
    }
    public static final class string {
        public static final int zendanix_app_name = 0x7f060000;
    }
    public static final class xml {
        public static final int network_security_config = 0x7f040000;
        public static final int zendanix_file_paths = 0x7f040001;
    }
}
