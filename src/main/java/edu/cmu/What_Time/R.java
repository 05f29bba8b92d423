package edu.cmu.What_Time;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
        public static final int play=0x7f020001;
        public static final int question=0x7f020002;
        public static final int stop=0x7f020003;
    }
    public static final class id {
        public static final int imageView1=0x7f050001;
        public static final int imageView2=0x7f05000e;
        public static final int iw1=0x7f05000d;
        public static final int iw2=0x7f05000f;
        public static final int textView1=0x7f050000;
        public static final int textView10=0x7f05000a;
        public static final int textView11=0x7f05000b;
        public static final int textView12=0x7f05000c;
        public static final int textView2=0x7f050002;
        public static final int textView3=0x7f050003;
        public static final int textView4=0x7f050004;
        public static final int textView5=0x7f050005;
        public static final int textView6=0x7f050006;
        public static final int textView7=0x7f050007;
        public static final int textView8=0x7f050008;
        public static final int textView9=0x7f050009;
    }
    public static final class layout {
        public static final int dialog=0x7f030000;
        public static final int lai=0x7f030001;
        public static final int lay_main=0x7f030002;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int digits_caption=0x7f040005;
        public static final int forecast_caption=0x7f040006;
        public static final int kws_caption=0x7f040003;
        public static final int menu_caption=0x7f040004;
        public static final int start=0x7f040001;
        public static final int stop=0x7f040002;
    }
}
