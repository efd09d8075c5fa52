package com.lanveria.muti;

public final class R {
    public static final class color {
        public static final int gc_black=0x7f0b0040;
        public static final int gc_gray=0x7f0b0041;
        public static final int gc_green=0x7f0b0042;
        public static final int gc_light_green=0x7f0b0043;
        public static final int gc_white=0x7f0b0044;
    }
    public static final class drawable {
        public static final int gc_anim_title=0x7f0200d5;
        public static final int gc_arrow_big=0x7f0200d6;
        public static final int gc_arrow_little=0x7f0200d7;
        public static final int gc_arrow_text=0x7f0200d8;
        public static final int gc_center_about=0x7f0200d9;
        public static final int gc_center_edit=0x7f0200da;
        public static final int gc_center_gameshare=0x7f0200db;
        public static final int gc_center_help=0x7f0200dc;
        public static final int gc_center_look=0x7f0200dd;
        public static final int gc_center_online_service=0x7f0200de;
        public static final int gc_center_recharge=0x7f0200df;
        public static final int gc_center_safely=0x7f0200e0;
        public static final int gc_center_save=0x7f0200e1;
        public static final int gc_center_transaction_details=0x7f0200e2;
        public static final int gc_contract_press=0x7f0200e3;
        public static final int gc_default_icon=0x7f0200e4;
        public static final int gc_drag_hide=0x7f0200e5;
        public static final int gc_edit_del=0x7f0200e6;
        public static final int gc_exit_share=0x7f0200e7;
        public static final int gc_game_service_tel=0x7f0200e8;
        public static final int gc_gamehall=0x7f0200e9;
        public static final int gc_icon_extend=0x7f0200ea;
        public static final int gc_icon_shrink=0x7f0200eb;
        public static final int gc_member_green=0x7f0200ec;
        public static final int gc_member_yellow=0x7f0200ed;
        public static final int gc_more_game=0x7f0200ee;
        public static final int gc_notification_icon=0x7f0200ef;
        public static final int gc_online_service_logo=0x7f0200f0;
        public static final int gc_piccode=0x7f0200f1;
        public static final int gc_piccode_refresh=0x7f0200f2;
        public static final int gc_recharge_sale=0x7f0200f3;
        public static final int gc_recommend_flow_two=0x7f0200f4;
        public static final int gc_recommend_hall=0x7f0200f5;
        public static final int gc_share_qq=0x7f0200f6;
        public static final int gc_share_sina=0x7f0200f7;
        public static final int gc_share_sms=0x7f0200f8;
        public static final int gc_share_weixin_timeline=0x7f0200f9;
        public static final int gc_share_weixinfriend=0x7f0200fa;
        public static final int gc_sound_off=0x7f0200fb;
        public static final int gc_sound_on=0x7f0200fc;
        public static final int gc_start_cmcc=0x7f0200fd;
        public static final int gc_start_game=0x7f0200fe;
        public static final int gc_start_login=0x7f0200ff;
        public static final int gc_start_logo=0x7f020100;
        public static final int gc_step_focused=0x7f020101;
        public static final int gc_step_unfocus=0x7f020102;
        public static final int gc_title_arrow=0x7f020103;
        public static final int gc_title_exit=0x7f020104;
        public static final int gc_title_logo=0x7f020105;
        public static final int gc_user_center=0x7f020106;
        public static final int gc_window=0x7f020107;
        public static final int ic_launcher=0x7f020150;
    }
    public static final class string {
        public static final int app_name=0x7f0d0012;
        public static final int gc_recharge_type_alipay=0x7f0d0092;
        public static final int gc_recharge_type_card=0x7f0d0093;
        public static final int gc_recharge_type_card_free=0x7f0d0094;
    }
    public static final class style {
        public static final int Theme_billing_dialog=0x7f08000e;
    }
}
