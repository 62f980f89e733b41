/*
 * Holds string keys naming apps, media sources, settings screens and widgets, plus a few
 * process-wide identifiers and feature flags. The keys are compile-time constants, and code that
 * compares against them matches on the string value, which for several entries differs from the
 * field name. The identifiers and flags are plain mutable statics, so they start at 0 or false and
 * hold whatever value any code in the process last assigned.
 */
package share;

public class Config {

    /**
     * Each value here is the exact text matched at runtime. For example, WS_KLFM holds "WS_Klfm",
     * so a lookup must use the constant rather than retyping the name.
     */
    public static final String WS_Music_Two = "WS_Music_Two";
    public static final String HONGFANS = "HONGFANS";
    public static final String WS_MusicIV = "WS_MusicIV";
    public static final String WS_Kuwo = "WS_Kuwo";
    public static final String WS_KLFM = "WS_Klfm";
    public static final String WS_GUIDE = "WS_GUIDE";
    public static final String WS_Time_Two = "WS_Time_Two";
    public static final String UNICAR = "UNICAR";
    public static final String NEWEYE = "NEWEYE";
    public static final String ECAR = "ECAR";
    public static final String WS_Spotify = "WS_Spotify";
    public static final String WS_YouTube = "WS_YouTube";
    public static final String ALLAPP = "ALLAPP";//第三方综合app
    /**
     * The value is "CloseSound", not the field name, and it differs from WS_CLOSESOUND below.
     */
    public static final String CLOLSESOUND = "CloseSound";//关闭声音
    public static final String CLOLSESCREEN = "CLOLSESCREEN";//关闭屏幕
    public static final String MUSIC = "Music";// 音乐本地
    public static final String TIME = "Time";// 时间显示
    public static final String RADIO = "Radio";// 广播
    public static final String VIDEO = "Video";// 视频
    public static final String VOICE = "Voice";// 语音
    public static final String NAVI = "Navi";// 导航
    public static final String BROWSER = "BROWSER";// 浏览器
    /**
     * The key is the full word "Bluetooth", while BTAV uses the short form "Btav".
     */
    public static final String BT = "Bluetooth";// 蓝牙
    public static final String BTAV = "Btav";// 蓝牙音乐
    public static final String SETTING = "Setting";// 设置
    public static final String LIGHT = "Light";// 光线设置
    public static final String BRIGHT = "BRIGHT";// 光线设置
    public static final String EQ = "Eq";// 音效
    public static final String SOUND = "Sound";// 声音设置
    /**
     * The field is FILE, but the value compared is "FILEMANAGER".
     */
    public static final String FILE = "FILEMANAGER";// 文件管理
    public static final String SOS = "SOS";
    public static final String CANBUS = "CANBUS";
    public static final String DVR = "Dvr";
    public static final String WIFI = "Wifi";
    public static final String KLFM = "Klfm";
    public static final String KUWO = "Kuwo";

    /*设置customer_id*/
    public static int CUSTOMER_ID;
    /*设置platform_name*/
    public static int PLATFORM_ID;
    /*设置USER_UIID*/
    public static int USER_UIID;
    /**
     * Like the three identifiers above, this int is not final and reads as 0 until some code
     * assigns it.
     */
    public static int CHIP_UIID;
    /** 设置是否有AMP */
    public static boolean EXISTAMPAUTO = false;
    /**
     * Starts false like EXISTAMPAUTO and stays so until code in the process sets it.
     */
    public static boolean EXISTVOICE = false;

    /**
     * This group and those below follow a "WS_" prefix pattern, but a few values break it, so
     * always compare against the constant.
     */
    public static final String WS_Dvr_Rec = "WS_Dvr_Rec";// Dvr录像
    public static final String WS_Dvr_Catch = "WS_Dvr_Catch";// Dvr抓拍
    public static final String WS_Dvr_Lock = "WS_Dvr_Lock";// Dvr锁定
    public static final String WS_Leida = "WS_Leida";
    public static final String WS_Music3 = "WS_Music3";
    public static final String WS_Daoche = "WS_Daoche";
    public static final String WS_Bt = "WS_Bt";
    public static final String WS_Media = "WS_Media";
    public static final String WS_Music = "WS_Music";
    public static final String WS_File = "WS_File";
    public static final String WS_Dvd = "WS_Dvd";
    public static final String WS_Radio = "WS_Radio";// 广播
    public static final String WS_Navi = "WS_Navi";
    public static final String WS_Car = "WS_Car";
    public static final String WS_Video = "WS_Video";
    public static final String WS_Gallery = "WS_Gallery";//图片浏览
    public static final String WS_BROWSER = "WS_BROWSER";//浏览器
    public static final String WS_Chrome = "WS_Chrome";//谷歌浏览器
    public static final String WS_Aux = "WS_Aux";//AUX
    public static final String WS_Time = "WS_Time";
    public static final String WS_Gaode = "WS_Gaode";
    public static final String WS_Dvr = "WS_Dvr";
    public static final String WS_Maps = "WS_Maps";
    public static final String WS_Recharge = "WS_Recharge";
    public static final String WS_Voice = "WS_Voice";
    public static final String WS_CLOLSESCREEN = "WS_CLOLSESCREEN";//锁屏
    public static final String WS_BRIGHT = "WS_BRIGHT";//光线设置
    public static final String WS_EQ = "WS_EQ";//EQ设置
    public static final String WS_SOUND = "WS_SOUND";//Sound设置
    public static final String WS_Settings = "WS_Settings";//设置
    public static final String WS_CANBUS = "WS_CANBUS";
    public static final String WS_Easyconn = "WS_Easyconn";
    public static final String WS_Miudrive = "WS_Miudrive";
    public static final String WS_Allapps = "WS_Allapps";//第三方综合app
    /**
     * The value is "WS360" with no underscore, unlike the field name.
     */
    public static final String WS_360 = "WS360";
    /**
     * The value is "WS_CLOLSESOUND", whose spelling differs from the field name WS_CLOSESOUND.
     */
    public static final String WS_CLOSESOUND = "WS_CLOLSESOUND";//静音
    /**
     * Unlike its neighbours, the value "CALCULATOR" has no "WS_" prefix.
     */
    public static final String WS_CALCULATOR = "CALCULATOR";//计算器
    public static final String WS_Tire = "WS_Tire";
    public static final String WS_Steer = "WS_Steer";
    /**
     * The two widget keys differ only in the trailing digit.
     */
    public static final String WS_Widget1 = "WS_Widget1";
    public static final String WS_Widget2 = "WS_Widget2";
}
