package com.obdemex.xiuxian;

public final class R {
    private R() {}

    public static final class mipmap {
        public static int ic_launcher = 2131361792;
        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 2131427367;
        private string() {}
    }
}
