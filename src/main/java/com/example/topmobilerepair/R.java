package com.example.topmobilerepair;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int slide_in_left = 2130837548;
        public static int slide_in_right = 2130837549;
        public static int slide_out_left = 2130837550;
        public static int slide_out_right = 2130837551;

        private anim() {
        }
    }

    public static final class attr {
        public static int backgroundColor = 2130903113;
        public static int firstMonday = 2130903569;
        public static int selectedColor = 2130904153;
        public static int selectedTextColor = 2130904154;
        public static int textColor = 2130904360;

        private attr() {
        }
    }

    public static final class color {
        public static int bg_primary_light = 2131034146;
        public static int bg_secondary_light = 2131034147;
        public static int bg_tertiary_light = 2131034148;
        public static int calendar_inactive_month_bg = 2131034157;
        public static int colorAccent = 2131034164;
        public static int colorPrimary = 2131034165;
        public static int colorPrimaryDark = 2131034166;
        public static int dateTimeRangePickerRangeTextColorInactive = 2131034167;
        public static int divider_light = 2131034210;
        public static int ic_launcher_background = 2131034219;
        public static int iron = 2131034220;
        public static int lightGray = 2131034221;
        public static int range_calendar_defBackgroundColor = 2131035073;
        public static int range_calendar_defSelectedColor = 2131035074;
        public static int range_calendar_defSelectedTextColor = 2131035075;
        public static int range_calendar_defTextColor = 2131035076;
        public static int text_primary_light = 2131035090;
        public static int text_secondary_light = 2131035091;
        public static int text_tertiary_light = 2131035092;
        public static int todayMark = 2131035093;
        public static int white = 2131035096;

        private color() {
        }
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 2131099729;
        public static int activity_vertical_margin = 2131099730;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int buttonshape_blue = 2131165313;
        public static int buttonshape_green = 2131165314;
        public static int buttonshape_yellow = 2131165315;
        public static int color1 = 2131165316;
        public static int dialog_shape = 2131165322;
        public static int gravatar = 2131165323;
        public static int ic_access_time_black_24dp = 2131165324;
        public static int ic_build_black_24dp = 2131165326;
        public static int ic_content_paste_black_24dp = 2131165335;
        public static int ic_date_range_black_24dp = 2131165336;
        public static int ic_more_vert_black_24dp = 2131165343;
        public static int ic_perm_identity_black_24dp = 2131165349;
        public static int ic_person_black_24dp = 2131165350;
        public static int ic_phone_android_black_24dp = 2131165351;
        public static int ic_remove_black_24dp = 2131165352;
        public static int phone = 2131165486;
        public static int range_calendar_chevron_left = 2131165487;
        public static int range_calendar_chevron_right = 2131165488;
        public static int range_calendar_end_day = 2131165489;
        public static int range_calendar_middle_day = 2131165490;
        public static int range_calendar_selected_day = 2131165491;
        public static int range_calendar_start_day = 2131165492;
        public static int range_calendar_today_day = 2131165493;
        public static int rounded_corner = 2131165494;
        public static int tab_left_select = 2131165495;
        public static int tab_left_unselect = 2131165496;
        public static int tab_right_select = 2131165497;
        public static int tab_right_unselect = 2131165498;

        private drawable() {
        }
    }

    public static final class id {
        public static int Seperator3 = 2131230732;
        public static int action_call_mobile = 2131230781;
        public static int action_call_phone = 2131230782;
        public static int action_date_range = 2131230785;
        public static int action_log_out = 2131230788;
        public static int action_sort_by = 2131230795;
        public static int action_sort_by_two = 2131230796;
        public static int asc_tv = 2131230813;
        public static int breakdown_count_tv = 2131230839;
        public static int breakdown_date_tv = 2131230840;
        public static int breakdown_total_tv = 2131230841;
        public static int btnMonthNext = 2131230842;
        public static int btnMonthPrev = 2131230843;
        public static int btn_login = 2131230844;
        public static int bug_tv = 2131230845;
        public static int calendarGrid = 2131230848;
        public static int cant_be_done_tv = 2131230852;
        public static int card_call_menu_button = 2131230853;
        public static int card_linear_layout = 2131230854;
        public static int card_status_bar = 2131230855;
        public static int cellView = 2131230857;
        public static int content = 2131230880;
        public static int created_by_card_tv = 2131230888;
        public static int custom_date_btn = 2131230892;
        public static int customer_name_card_tv = 2131230893;
        public static int dateShapeItem = 2131230895;
        public static int date_mod_rb = 2131230896;
        public static int day1 = 2131230898;
        public static int day2 = 2131230899;
        public static int day3 = 2131230900;
        public static int day4 = 2131230901;
        public static int day5 = 2131230902;
        public static int day6 = 2131230903;
        public static int day7 = 2131230904;
        public static int debt_tv = 2131230905;
        public static int desc_tv = 2131230912;
        public static int details_ac_adapter_cb = 2131230918;
        public static int details_agreed_price_tv = 2131230919;
        public static int details_bag_cb = 2131230920;
        public static int details_battery_cb = 2131230921;
        public static int details_bug_tv = 2131230922;
        public static int details_complaint_cb = 2131230923;
        public static int details_created_by_tv = 2131230924;
        public static int details_creation_date_tv = 2131230925;
        public static int details_customer_mobile_tv = 2131230926;
        public static int details_customer_name_tv = 2131230927;
        public static int details_customer_phone_tv = 2131230928;
        public static int details_device_tv = 2131230929;
        public static int details_document_num_tv = 2131230930;
        public static int details_earned_money_tv = 2131230931;
        public static int details_fiscal_cb = 2131230932;
        public static int details_headset_cb = 2131230933;
        public static int details_imei_tv = 2131230934;
        public static int details_memory_card_cb = 2131230935;
        public static int details_modified_at_tv = 2131230936;
        public static int details_modified_by_tv = 2131230937;
        public static int details_out_at_tv = 2131230938;
        public static int details_packaging_cb = 2131230939;
        public static int details_paid_cb = 2131230940;
        public static int details_parts_money_tv = 2131230941;
        public static int details_side_notes_tv = 2131230942;
        public static int details_status_bar = 2131230943;
        public static int details_status_tv = 2131230944;
        public static int details_total_money_tv = 2131230945;
        public static int details_warranty_cb = 2131230946;
        public static int details_work_description_tv = 2131230947;
        public static int details_worked_by_tv = 2131230948;
        public static int doc_number_rb = 2131230958;
        public static int document_id_tv = 2131230959;
        public static int earned_details_linear_layout = 2131230969;
        public static int earned_linear_layout = 2131230970;
        public static int frameSelected = 2131231006;
        public static int headerView = 2131231018;
        public static int imageView = 2131231034;
        public static int imageView4 = 2131231035;
        public static int imageView5 = 2131231036;
        public static int imageView6 = 2131231037;
        public static int imageView7 = 2131231038;
        public static int imageView8 = 2131231039;
        public static int imageView9 = 2131231040;
        public static int image_place_holder = 2131231041;
        public static int input_password = 2131231048;
        public static int input_username = 2131231049;
        public static int invalid_user_tv = 2131231050;
        public static int mainFrame = 2131231069;
        public static int main_frame_layout = 2131231070;
        public static int model_card_tv = 2131231101;
        public static int modified_date_card_tv = 2131231102;
        public static int month_btn = 2131231103;
        public static int no_workorders_tv = 2131231153;
        public static int pager = 2131231186;
        public static int parent_layout = 2131231191;
        public static int parts_charged_tv = 2131231193;
        public static int parts_details_linear_layout = 2131231194;
        public static int parts_linear_layout = 2131231195;
        public static int parts_tv = 2131231196;
        public static int parts_uncharged_tv = 2131231197;
        public static int pieChart1 = 2131231203;
        public static int profit_tv = 2131231209;
        public static int progressBar = 2131231210;
        public static int reff = 2131231217;
        public static int reff_up = 2131231218;
        public static int refreshView = 2131231219;
        public static int selectedDateShapeItem = 2131231253;
        public static int slyCalendar = 2131231265;
        public static int sort_by_group = 2131231270;
        public static int storno_tv = 2131231295;
        public static int tabItem = 2131231300;
        public static int tabItem2 = 2131231301;
        public static int tablayout = 2131231303;
        public static int textView = 2131231326;
        public static int textView2 = 2131231327;
        public static int textView20 = 2131231328;
        public static int textView4 = 2131231329;
        public static int todayDateShapeItem = 2131231343;
        public static int today_btn = 2131231344;
        public static int toolbar = 2131231346;
        public static int toolbar_date_from_tv = 2131231347;
        public static int toolbar_date_to_tv = 2131231348;
        public static int total_tv = 2131231354;
        public static int txtCancel = 2131231367;
        public static int txtDate = 2131231368;
        public static int txtSave = 2131231369;
        public static int txtSelectedMonth = 2131231370;
        public static int txtSelectedPeriod = 2131231371;
        public static int txtYear = 2131231373;
        public static int user_not_exist_tv = 2131231379;
        public static int user_tv = 2131231380;
        public static int webview = 2131231393;
        public static int work_earned_tv = 2131231398;
        public static int work_order_cv = 2131231399;
        public static int work_orders_fragment_recycler_view = 2131231400;
        public static int work_parts_tv = 2131231401;
        public static int work_total_tv = 2131231402;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_login = 2131427356;
        public static int activity_login_on_startup_logo = 2131427357;
        public static int activity_login_webview = 2131427358;
        public static int activity_main = 2131427359;
        public static int custom_picker_dialog = 2131427362;
        public static int daily_breakdown_list_item = 2131427363;
        public static int fragment_calendar_picker = 2131427379;
        public static int fragment_dashboard = 2131427380;
        public static int fragment_work_order_details = 2131427381;
        public static int fragment_work_orders = 2131427382;
        public static int range_calendar_calendar = 2131427457;
        public static int range_calendar_frame = 2131427458;
        public static int range_calendar_main = 2131427459;
        public static int range_calendar_single_cell = 2131427460;
        public static int sort_by_dialog = 2131427464;
        public static int work_orders_list_item = 2131427466;

        private layout() {
        }
    }

    public static final class menu {
        public static int menu_call_mobile = 2131558400;
        public static int menu_call_phone = 2131558401;
        public static int menu_date_range = 2131558402;
        public static int menu_options = 2131558404;
        public static int menu_sort = 2131558405;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_foreground = 2131623937;
        public static int ic_launcher_round = 2131623938;

        private mipmap() {
        }
    }

    public static final class string {
        public static int action_settings = 2131755035;
        public static int app_name = 2131755037;
        public static int dateDesc = 2131755061;
        public static int docNumDesc = 2131755062;
        public static int drawer_item_log_out = 2131755063;
        public static int enter_password = 2131755064;
        public static int enter_username = 2131755065;
        public static int for_ = 2131755071;
        public static int hello_blank_fragment = 2131755072;
        public static int login_failed = 2131755077;
        public static int menu_toggle_theme = 2131755124;
        public static int message_authenticating = 2131755125;
        public static int no_internet_connection_message = 2131755200;
        public static int no_internet_connection_title = 2131755201;
        public static int no_number = 2131755202;
        public static int ok = 2131755203;
        public static int range_calendar_cancel = 2131755209;
        public static int range_calendar_dates_period = 2131755210;
        public static int range_calendar_next = 2131755211;
        public static int range_calendar_prev = 2131755212;
        public static int range_calendar_save = 2131755213;
        public static int selectOption = 2131755218;
        public static int selectSortOption = 2131755219;
        public static int title_dashboard = 2131755223;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2131820555;
        public static int AppTheme_Login_Dialog = 2131820556;
        public static int RangeCalendarDialogStyle = 2131820899;
        public static int Widget_ActionButton_Overflow = 2131821561;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] RangeCalendarView;
        public static int RangeCalendarView_backgroundColor = 0;
        public static int RangeCalendarView_firstMonday = 1;
        public static int RangeCalendarView_selectedColor = 2;
        public static int RangeCalendarView_selectedTextColor = 3;
        public static int RangeCalendarView_textColor = 4;

        static {
            int[] attrs = new int[5];
            attrs[0] = 2130903113;
            attrs[1] = 2130903569;
            attrs[2] = 2130904153;
            attrs[3] = 2130904154;
            attrs[4] = 2130904360;
            RangeCalendarView = attrs;
        }

        private styleable() {
        }
    }

    public static final class xml {
        public static int network_security_config = 2131951621;

        private xml() {
        }
    }
}
