package com.lantavan.app;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
        public static final int loading_res=0x7f020001;
    }
    public static final class id {
        public static final int load_res_prompt=0x7f050000;
    }
    public static final class layout {
        public static final int loadres=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int str_cancel=0x7f040004;
        public static final int str_confirm=0x7f040003;
        public static final int str_exit_or_not=0x7f040002;
        public static final int str_handling=0x7f040008;
        public static final int str_loading_res=0x7f040005;
        public static final int str_loading_res_error=0x7f040006;
        public static final int str_prompt=0x7f040001;
        public static final int str_res_short=0x7f040007;
        public static final int str_wrong_data=0x7f040009;
    }
}
