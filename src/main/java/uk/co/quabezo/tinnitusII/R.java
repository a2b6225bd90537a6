package uk.co.quabezo.tinnitusII;

public final class R {
    public static final class attr {
    }
    public static final class color {

        public static final int StatisticsBottom = 0x7f05000e;

        public static final int StatisticsCenterBottom = 0x7f05000b;

        public static final int StatisticsCenterTop = 0x7f05000a;

        public static final int StatisticsDOW = 0x7f05000c;

        public static final int StatisticsTop = 0x7f05000d;

        public static final int black = 0x7f050006;

        public static final int blue = 0x7f050002;

        public static final int green = 0x7f050001;

        public static final int red = 0x7f050000;

        public static final int selectedblue = 0x7f050004;

        public static final int strongblue = 0x7f050005;

        public static final int transparent = 0x7f05000f;

        public static final int white = 0x7f050003;

        public static final int xAxis = 0x7f050008;

        public static final int yAxis = 0x7f050009;

        public static final int yellow = 0x7f050007;
    }
    public static final class dimen {

        public static final int button_width = 0x7f060007;

        public static final int helpMessageSize = 0x7f060005;

        public static final int layout100 = 0x7f060003;

        public static final int padding_large = 0x7f060002;

        public static final int padding_medium = 0x7f060001;

        public static final int padding_small = 0x7f060000;

        public static final int statistics = 0x7f060006;

        public static final int titleSize = 0x7f060004;
    }
    public static final class drawable {

        public static final int beginning = 0x7f020000;

        public static final int beginningdisabled = 0x7f020001;

        public static final int border_width1 = 0x7f020002;

        public static final int border_width1_blue = 0x7f020003;

        public static final int border_width1_green = 0x7f020004;

        public static final int border_width1_red = 0x7f020005;

        public static final int border_width1_yellow = 0x7f020006;

        public static final int crop = 0x7f020007;

        public static final int customborder = 0x7f020008;

        public static final int end = 0x7f020009;

        public static final int enddisabled = 0x7f02000a;

        public static final int ic_action_search = 0x7f02000b;

        public static final int ic_launcher = 0x7f02000c;

        public static final int icon = 0x7f02000d;

        public static final int icon2 = 0x7f02000e;

        public static final int link = 0x7f02000f;

        public static final int music = 0x7f020010;

        public static final int next = 0x7f020011;

        public static final int nextdisabled = 0x7f020012;

        public static final int prev = 0x7f020013;

        public static final int prevdisabled = 0x7f020014;

        public static final int radial_gradient = 0x7f020015;

        public static final int radial_gradient2 = 0x7f020016;

        public static final int state_background05 = 0x7f020017;

        public static final int state_orange = 0x7f020018;

        public static final int tabselector = 0x7f020019;

        public static final int volume_down = 0x7f02001a;

        public static final int volume_up = 0x7f02001b;
    }
    public static final class id {

        public static final int ImageButton_FirstStat = 0x7f0a0011;

        public static final int ImageButton_LastStat = 0x7f0a0014;

        public static final int ImageButton_NextStat = 0x7f0a0013;

        public static final int ImageButton_PrevStat = 0x7f0a0012;

        public static final int ImageView_Volume_Down = 0x7f0a0006;

        public static final int ImageView_Volume_Up = 0x7f0a000a;

        public static final int LayoutStatistics = 0x7f0a000c;

        public static final int ParentToSeek = 0x7f0a0004;

        public static final int RelativeLayout01 = 0x7f0a0005;

        public static final int RelativeLayoutPrevNext = 0x7f0a0010;

        public static final int StatisticsView = 0x7f0a000e;

        public static final int TabHost1 = 0x7f0a0000;

        public static final int TextViewHelp = 0x7f0a0001;

        public static final int TextViewStatisticsDateRange = 0x7f0a000d;

        public static final int TextViewStatisticsNoDataHelp = 0x7f0a000f;

        public static final int TextViewStatisticsTotal = 0x7f0a0015;

        public static final int email_button = 0x7f0a0016;

        public static final int menu_settings_help = 0x7f0a0017;

        public static final int menu_settings_statistics = 0x7f0a0019;

        public static final int menu_settings_tinnitus = 0x7f0a0018;

        public static final int play_button = 0x7f0a000b;

        public static final int seek = 0x7f0a0008;

        public static final int space2 = 0x7f0a0007;

        public static final int space3 = 0x7f0a0009;

        public static final int tab2Audio = 0x7f0a0003;

        public static final int webview = 0x7f0a0002;
    }
    public static final class layout {

        public static final int activity_main = 0x7f030000;
    }
    public static final class menu {

        public static final int activity_main = 0x7f090000;
    }
    public static final class raw {

        public static final int helpfile = 0x7f040000;

        public static final int helpfile_de = 0x7f040001;

        public static final int helpfile_es = 0x7f040002;

        public static final int helpfile_fr = 0x7f040003;

        public static final int helpfile_it = 0x7f040004;

        public static final int helpfile_sv = 0x7f040005;

        public static final int quizhelp = 0x7f040006;

        public static final int whitenoise3600_32kbps = 0x7f040007;

        public static final int whitenoise4secs = 0x7f040008;

        public static final int whitenoiseaudacity10minslow = 0x7f040009;
    }
    public static final class string {

        public static final int StatisticsFirstUseMessage = 0x7f070019;

        public static final int app_name = 0x7f070000;

        public static final int appdescription = 0x7f070011;

        public static final int email = 0x7f070014;

        public static final int firststat = 0x7f070018;

        public static final int hour = 0x7f07000e;

        public static final int hours = 0x7f07000f;

        public static final int laststat = 0x7f070015;

        public static final int menu_settings = 0x7f070001;

        public static final int minute = 0x7f07000c;

        public static final int minutes = 0x7f07000d;

        public static final int nextstat = 0x7f070017;

        public static final int pause_music = 0x7f070005;

        public static final int play_music = 0x7f070003;

        public static final int prevstat = 0x7f070016;

        public static final int seekbar_from_touch = 0x7f070008;

        public static final int seekbar_tracking_off = 0x7f070007;

        public static final int seekbar_tracking_on = 0x7f070006;

        public static final int statisticsUsingEmailSubject = 0x7f070010;

        public static final int stop_music = 0x7f070004;

        public static final int tab1_title = 0x7f070009;

        public static final int tab2_title = 0x7f07000a;

        public static final int tab3_title = 0x7f07000b;

        public static final int title_activity_main = 0x7f070002;

        public static final int volumedown = 0x7f070012;

        public static final int volumeup = 0x7f070013;
    }
    public static final class style {

        public static final int AppTheme = 0x7f080000;
    }
}
