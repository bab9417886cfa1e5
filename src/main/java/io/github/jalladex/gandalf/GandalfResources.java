/*
 * Keeps fixed integer ids for text resources as public constants in one nested holder class, with
 * no state or behaviour.
 */
package io.github.jalladex.gandalf;

// String resource ids used by the library.
public final class GandalfResources {

    /**
     * Each field is a static final int set by a constant expression, so Java copies its value into
     * every class that reads it; a changed number reaches callers only after they are recompiled.
     */
    public static final class StringResources {

        /**
         * These are plain ints, so nothing here checks that a value points at an existing
         * resource.
         */
        public static final int app_name = 2131558433;
        public static final int alert_title = 2131558431;
        public static final int update_available_title = 2131558755;
        public static final int update_required_title = 2131558756;
        public static final int download_update_button = 2131558500;
        public static final int skip_update_button = 2131558707;
        public static final int ok_button = 2131558616;
        public static final int close_app_button = 2131558465;

        /**
         * This second block follows the same rules as the first.
         */
        public static final int abc_action_bar_home_description = 2131558400;
        public static final int abc_action_bar_up_description = 2131558401;
        public static final int abc_action_menu_overflow_description = 2131558402;
        public static final int abc_action_mode_done = 2131558403;
        public static final int abc_activity_chooser_view_see_all = 2131558404;
        public static final int abc_activitychooserview_choose_application = 2131558405;
        public static final int abc_capital_off = 2131558406;
        public static final int abc_capital_on = 2131558407;
        public static final int abc_search_hint = 2131558420;
        public static final int abc_searchview_description_clear = 2131558421;
        public static final int abc_searchview_description_query = 2131558422;
        public static final int abc_searchview_description_search = 2131558423;
        public static final int abc_searchview_description_submit = 2131558424;
        public static final int abc_searchview_description_voice = 2131558425;
        public static final int abc_shareactionprovider_share_with = 2131558426;
        public static final int abc_shareactionprovider_share_with_application = 2131558427;
        public static final int abc_toolbar_collapse_description = 2131558428;
        public static final int status_bar_notification_info_overflow = 2131558709;
    }
}
