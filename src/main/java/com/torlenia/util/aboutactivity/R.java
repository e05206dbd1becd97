package com.torlenia.util.aboutactivity;

public final class R {
    private R() {
    
    }
    
    public static final class string {
        private string() {}
        public static final int aboutactivity_app_category = 2131624093;
        public static final int aboutactivity_author = 2131624094;
        public static final int aboutactivity_authoremail = 2131624095;
        public static final int aboutactivity_authoremail_summary = 2131624096;
        public static final int aboutactivity_authormarket = 2131624097;
        public static final int aboutactivity_authormarket_summary = 2131624098;
        public static final int aboutactivity_authorsite = 2131624099;
        public static final int aboutactivity_authorsite_summary = 2131624100;
        public static final int aboutactivity_authortwitter = 2131624101;
        public static final int aboutactivity_authortwitter_summary = 2131624102;
        public static final int aboutactivity_changelog = 2131624103;
        public static final int aboutactivity_changelog_summary = 2131624104;
        public static final int aboutactivity_donate = 2131624105;
        public static final int aboutactivity_donate_summary = 2131624106;
        public static final int aboutactivity_faq = 2131624107;
        public static final int aboutactivity_faq_summary = 2131624108;
        public static final int aboutactivity_info_category = 2131624109;
        public static final int aboutactivity_license = 2131624110;
        public static final int aboutactivity_license_accept = 2131624111;
        public static final int aboutactivity_license_refuse = 2131624112;
        public static final int aboutactivity_license_summary = 2131624113;
        public static final int aboutactivity_market = 2131624114;
        public static final int aboutactivity_market_summary = 2131624115;
        public static final int aboutactivity_miscellaneous_category = 2131624116;
        public static final int aboutactivity_privacy = 2131624117;
        public static final int aboutactivity_privacy_summary = 2131624118;
        public static final int aboutactivity_readme = 2131624119;
        public static final int aboutactivity_readme_summary = 2131624120;
        public static final int aboutactivity_reportbug = 2131624121;
        public static final int aboutactivity_reportbug_summary = 2131624122;
        public static final int aboutactivity_todo = 2131624123;
        public static final int aboutactivity_todo_summary = 2131624124;
        public static final int aboutactivity_version = 2131624125;
    }
}
