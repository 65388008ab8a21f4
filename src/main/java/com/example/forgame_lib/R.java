package com.example.forgame_lib;

public final class R {

    public static final class drawable {
        public static final int hg_hl_icon = 2130837511;
        public static final int welcome = 2130837515;
    }

    public static final class id {
        public static final int hjr_channel_dialog_negative = 2131230753;
        public static final int hjr_channel_dialog_positive = 2131230752;
    }

    public static final class layout {
        public static final int hjr_framework_channel_window = 2130903046;
        public static final int hjr_framework_middleware_demo = 2130903047;
    }

    public static final class string {
        public static final int appexitcancel = 2131034135;
        public static final int appexitgame = 2131034133;
        public static final int appexitgametitle = 2131034132;
        public static final int appexitok = 2131034134;
        public static final int apptip = 2131034136;
        public static final int appupdatesuccesscontent = 2131034137;
        public static final int cancelbutton = 2131034138;
        public static final int checknewver = 2131034154;
        public static final int closebutton = 2131034148;
        public static final int copycurper = 2131034144;
        public static final int copycurstep = 2131034142;
        public static final int copyfile_20p = 2131034181;
        public static final int copyfile_40p = 2131034182;
        public static final int copyfile_45p = 2131034183;
        public static final int copyfile_5p = 2131034180;
        public static final int copyfile_65p = 2131034184;
        public static final int copyfile_85p = 2131034185;
        public static final int copyfile_90p = 2131034186;
        public static final int copyfile_biger90p = 2131034187;
        public static final int copyfilesalert = 2131034139;
        public static final int copyfirstlogin = 2131034141;
        public static final int copymergper = 2131034145;
        public static final int copypercent = 2131034140;
        public static final int copysigposper = 2131034143;
        public static final int detectversion = 2131034150;
        public static final int dinner = 2131034172;
        public static final int downbutton = 2131034147;
        public static final int forceupdate = 2131034155;
        public static final int glsufaceview_overflow = 2131034188;
        public static final int hello = 2131034167;
        public static final int hg_hl_app_name = 2131034168;
        public static final int loadinitval = 2131034169;
        public static final int lunch = 2131034171;
        public static final int newdownload = 2131034179;
        public static final int newupdate_downloadfailed = 2131034208;
        public static final int newupdate_downloadsuc = 2131034209;
        public static final int newupdate_filedownloadsuc = 2131034210;
        public static final int newupdatedesc = 2131034178;
        public static final int nighteat = 2131034173;
        public static final int oldupdate_confirm = 2131034213;
        public static final int oldupdate_downloadtitle = 2131034211;
        public static final int oldupdate_versiontooold = 2131034212;
        public static final int pausebutton = 2131034149;
        public static final int progresstip = 2131034152;
        public static final int progversion = 2131034146;
        public static final int rateview = 2131034153;
        public static final int respackexpire = 2131034151;
        public static final int soft_senduserdata = 2131034112;
        public static final int soft_update_cancel = 2131034121;
        public static final int soft_update_down_size = 2131034126;
        public static final int soft_update_down_speed = 2131034124;
        public static final int soft_update_exit = 2131034127;
        public static final int soft_update_fail = 2131034115;
        public static final int soft_update_info = 2131034117;
        public static final int soft_update_later = 2131034119;
        public static final int soft_update_loading = 2131034122;
        public static final int soft_update_no = 2131034114;
        public static final int soft_update_step = 2131034125;
        public static final int soft_update_step_down = 2131034129;
        public static final int soft_update_step_newfile = 2131034130;
        public static final int soft_update_step_wait = 2131034128;
        public static final int soft_update_storage = 2131034116;
        public static final int soft_update_tips = 2131034131;
        public static final int soft_update_title = 2131034123;
        public static final int soft_update_updatebtn = 2131034118;
        public static final int soft_update_url = 2131034113;
        public static final int soft_updating = 2131034120;
        public static final int startgameupdate = 2131034177;
        public static final int update_20p = 2131034192;
        public static final int update_40p = 2131034193;
        public static final int update_45p = 2131034194;
        public static final int update_5p = 2131034191;
        public static final int update_65p = 2131034195;
        public static final int update_85p = 2131034196;
        public static final int update_90p = 2131034197;
        public static final int update_biger90p = 2131034198;
        public static final int update_checkversion = 2131034203;
        public static final int update_downloadprocess = 2131034189;
        public static final int update_getannouncement = 2131034200;
        public static final int update_getfailed = 2131034202;
        public static final int update_getnewestanddownload = 2131034190;
        public static final int update_getnewestdownload = 2131034199;
        public static final int update_getserverlist = 2131034201;
        public static final int update_outdlg_btn_cancle = 2131034205;
        public static final int update_outdlg_btn_confirm = 2131034206;
        public static final int update_outdlg_cancle = 2131034204;
        public static final int update_outdlg_title = 2131034207;
        public static final int updcurper = 2131034166;
        public static final int upddownApkloading = 2131034157;
        public static final int upddownResloading = 2131034158;
        public static final int updfirstupdate = 2131034156;
        public static final int updok = 2131034165;
        public static final int updunknowerror = 2131034164;
        public static final int updunpressRes = 2131034159;
        public static final int updunpressfaile = 2131034161;
        public static final int updupdatefaile = 2131034160;
        public static final int updupdatefailecon = 2131034163;
        public static final int updupdateinitfaile = 2131034162;
        public static final int vitfull = 2131034174;
        public static final int waitingtip = 2131034170;
        public static final int wifinot = 2131034175;
        public static final int xxx = 2131034176;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131099648;
        public static final int AppTheme = 2131099649;
    }
}
