package com.elnolia;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int fall_down = 2130771996;
        public static int layout_fall_down = 2130771998;

        private anim() {
        }
    }

    public static final class color {
        public static int black = 2131099682;
        public static int blue = 2131099683;
        public static int dark_green = 2131099717;
        public static int gray = 2131099767;
        public static int green = 2131099768;
        public static int light_gray = 2131099772;
        public static int pink = 2131100427;
        public static int purple_200 = 2131100436;
        public static int purple_500 = 2131100437;
        public static int purple_700 = 2131100438;
        public static int red = 2131100439;
        public static int teal_200 = 2131100452;
        public static int teal_700 = 2131100453;
        public static int white = 2131100494;
        public static int yellow = 2131100495;

        private color() {
        }
    }

    public static final class dimen {
        public static int offset = 2131165992;
        public static int pageMargin = 2131165993;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int back_button_bg = 2131230856;
        public static int badge_background = 2131230857;
        public static int badge_circle = 2131230858;
        public static int bg_card_rounded = 2131230859;
        public static int bg_card_rounded_light = 2131230860;
        public static int bg_edittext = 2131230861;
        public static int bg_gradient = 2131230862;
        public static int bg_gradient_krishna = 2131230863;
        public static int bg_image_placeholder = 2131230864;
        public static int bg_pill = 2131230865;
        public static int bg_shipping_card = 2131230866;
        public static int bg_toolbar_gradient = 2131230867;
        public static int bg_top_round_white = 2131230868;
        public static int btn_add_to_cart_bg = 2131230869;
        public static int btn_edit_outline = 2131230874;
        public static int btn_logout_bg = 2131230875;
        public static int btn_rounded_green = 2131230880;
        public static int btn_rounded_purple = 2131230881;
        public static int card_bg = 2131230882;
        public static int card_bg_soft = 2131230883;
        public static int circle_bg = 2131230931;
        public static int circle_green = 2131230932;
        public static int circle_grey = 2131230933;
        public static int circle_red = 2131230934;
        public static int circle_shadow_bg = 2131230935;
        public static int circle_white_bg = 2131230936;
        public static int default_user = 2131230956;
        public static int divider_line = 2131230962;
        public static int dot_selected = 2131230964;
        public static int dot_unselected = 2131230965;
        public static int edittext_bg = 2131230966;
        public static int ic_add = 2131230969;
        public static int ic_back = 2131230973;
        public static int ic_baseline_arrow_back_24 = 2131230974;
        public static int ic_calendar = 2131230975;
        public static int ic_call = 2131230976;
        public static int ic_cart = 2131230983;
        public static int ic_delete = 2131230987;
        public static int ic_edit = 2131230989;
        public static int ic_email = 2131230990;
        public static int ic_empty_box = 2131230991;
        public static int ic_error = 2131230992;
        public static int ic_eye_closed = 2131230993;
        public static int ic_eye_open = 2131230994;
        public static int ic_home = 2131230995;
        public static int ic_launcher_background = 2131230998;
        public static int ic_launcher_foreground = 2131230999;
        public static int ic_location_on = 2131231000;
        public static int ic_location_pin = 2131231001;
        public static int ic_lock = 2131231002;
        public static int ic_login = 2131231003;
        public static int ic_logout = 2131231004;
        public static int ic_order = 2131231014;
        public static int ic_orders = 2131231015;
        public static int ic_person = 2131231016;
        public static int ic_phone = 2131231017;
        public static int ic_register = 2131231020;
        public static int ic_remove = 2131231021;
        public static int ic_search = 2131231023;
        public static int ic_shopping_cart = 2131231025;
        public static int ic_success = 2131231026;
        public static int ic_truck = 2131231028;
        public static int ic_user = 2131231029;
        public static int image_rounded_bg = 2131231031;
        public static int item_bg = 2131231032;
        public static int logo_krishna = 2131231033;
        public static int message_box = 2131231055;
        public static int nav_header_background = 2131231093;
        public static int placeholder = 2131231109;
        public static int rounded_bg = 2131231110;
        public static int rounded_card = 2131231111;
        public static int rounded_image_bg = 2131231112;
        public static int rounded_white_bg = 2131231113;
        public static int sample_product = 2131231123;
        public static int search_input_background = 2131231124;
        public static int shimmer_bg = 2131231125;
        public static int tab_dot_selector = 2131231129;
        public static int tab_selector = 2131231130;
        public static int toast_background = 2131231132;

        private drawable() {
        }
    }

    public static final class id {
        public static int action_cart = 2131296312;
        public static int addToCartButton = 2131296326;
        public static int back_button = 2131296353;
        public static int bannerImage = 2131296354;
        public static int bannerIndicator = 2131296355;
        public static int bannerViewPager = 2131296356;
        public static int bottomNav = 2131296364;
        public static int btnAdd = 2131296367;
        public static int btnCancelOrder = 2131296368;
        public static int btnDownloadInvoice = 2131296369;
        public static int btnMinus = 2131296370;
        public static int btnPayOnline = 2131296371;
        public static int btnRemove = 2131296372;
        public static int btnSupport = 2131296373;
        public static int btnToggleLang = 2131296374;
        public static int btn_back_to_login = 2131296375;
        public static int btn_edit = 2131296380;
        public static int btn_login = 2131296382;
        public static int btn_logout = 2131296383;
        public static int btn_register = 2131296389;
        public static int btn_reset = 2131296390;
        public static int btn_save = 2131296391;
        public static int cartBadge = 2131296405;
        public static int cartIcon = 2131296406;
        public static int cartItemImage = 2131296407;
        public static int cartItemName = 2131296408;
        public static int cartItemPrice = 2131296409;
        public static int cartItemQty = 2131296410;
        public static int cartRecyclerView = 2131296411;
        public static int cart_badge = 2131296412;
        public static int cart_badge_text = 2131296413;
        public static int cart_icon = 2131296414;
        public static int checkoutBar = 2131296440;
        public static int checkoutBtn = 2131296441;
        public static int circle1 = 2131296443;
        public static int circle2 = 2131296444;
        public static int circle3 = 2131296445;
        public static int circle4 = 2131296446;
        public static int connector1 = 2131296463;
        public static int connector2 = 2131296464;
        public static int connector3 = 2131296465;
        public static int detailProductBrand = 2131296498;
        public static int detailProductCategory = 2131296499;
        public static int detailProductColor = 2131296500;
        public static int detailProductDelivery = 2131296501;
        public static int detailProductDescription = 2131296502;
        public static int detailProductFeatures = 2131296503;
        public static int detailProductMRP = 2131296504;
        public static int detailProductMaterial = 2131296505;
        public static int detailProductName = 2131296506;
        public static int detailProductOffers = 2131296507;
        public static int detailProductOriginCountry = 2131296508;
        public static int detailProductPrice = 2131296509;
        public static int detailProductSKU = 2131296510;
        public static int detailProductStock = 2131296511;
        public static int detailProductWarranty = 2131296512;
        public static int detailProductWeight = 2131296513;
        public static int dotsIndicator = 2131296524;
        public static int drawer_layout = 2131296531;
        public static int drawer_layout_payment = 2131296532;
        public static int emptyCartLayout = 2131296550;
        public static int emptyCartText = 2131296551;
        public static int et_address = 2131296557;
        public static int et_alternate_phone = 2131296558;
        public static int et_business_name = 2131296559;
        public static int et_city = 2131296560;
        public static int et_district = 2131296561;
        public static int et_dob = 2131296562;
        public static int et_email = 2131296563;
        public static int et_gst_no = 2131296564;
        public static int et_name = 2131296565;
        public static int et_phone = 2131296566;
        public static int et_pincode = 2131296567;
        public static int et_state = 2131296568;
        public static int et_tehsil = 2131296569;
        public static int finalConfirmBtn = 2131296578;
        public static int forgot_mobile = 2131296590;
        public static int forgot_password = 2131296591;
        public static int fullscreenViewPager = 2131296593;
        public static int imageView = 2131296633;
        public static int imgProduct = 2131296639;
        public static int img_profile = 2131296640;
        public static int login_mobile = 2131296706;
        public static int login_password = 2131296707;
        public static int menu_cart = 2131296739;
        public static int menu_login = 2131296742;
        public static int menu_logout = 2131296743;
        public static int menu_register = 2131296744;
        public static int nav_cart = 2131296780;
        public static int nav_home = 2131296781;
        public static int nav_login = 2131296782;
        public static int nav_logout = 2131296783;
        public static int nav_orders = 2131296784;
        public static int nav_profile = 2131296785;
        public static int navigation_view = 2131296793;
        public static int navigation_view_payment = 2131296794;
        public static int noOrdersText = 2131296802;
        public static int noResultsLayout = 2131296803;
        public static int noResultsText = 2131296804;
        public static int order_date = 2131296827;
        public static int order_image = 2131296828;
        public static int order_price = 2131296829;
        public static int order_status = 2131296830;
        public static int order_title = 2131296831;
        public static int ordersRecycler = 2131296832;
        public static int paymentItemsRecycler = 2131296844;
        public static int paymentToolbar = 2131296845;
        public static int productImage = 2131296855;
        public static int productImageItem = 2131296856;
        public static int productImagesViewPager = 2131296857;
        public static int productName = 2131296858;
        public static int productPrice = 2131296859;
        public static int productRating = 2131296860;
        public static int productRecycler = 2131296861;
        public static int progressBar = 2131296863;
        public static int reg_confirm_password = 2131296875;
        public static int reg_email = 2131296876;
        public static int reg_mobile = 2131296877;
        public static int reg_name = 2131296878;
        public static int reg_password = 2131296879;
        public static int register_user = 2131296880;
        public static int reviewStars = 2131296885;
        public static int reviewText = 2131296886;
        public static int reviewUsername = 2131296887;
        public static int reviewsRecyclerView = 2131296888;
        public static int scrollView = 2131296923;
        public static int searchInputLayout = 2131296925;
        public static int searchOrdersView = 2131296926;
        public static int searchView = 2131296927;
        public static int shimmerLayout = 2131296942;
        public static int shimmer_view = 2131296943;
        public static int sp_gender = 2131296955;
        public static int statusContainer = 2131296977;
        public static int step1 = 2131296979;
        public static int step2 = 2131296980;
        public static int step3 = 2131296981;
        public static int step4 = 2131296982;
        public static int stepText1 = 2131296983;
        public static int stepText2 = 2131296984;
        public static int stepText3 = 2131296985;
        public static int stepText4 = 2131296986;
        public static int success_icon = 2131296992;
        public static int summaryText = 2131296993;
        public static int toggle_confirm_visibility = 2131297057;
        public static int toggle_pass_visibility = 2131297058;
        public static int toggle_password_visibility = 2131297059;
        public static int toolbar = 2131297060;
        public static int totalAmountText = 2131297066;
        public static int transportNoteLayout = 2131297075;
        public static int tvHeaderTitle = 2131297077;
        public static int tv_address = 2131297078;
        public static int tv_email = 2131297088;
        public static int tv_name = 2131297097;
        public static int tv_phone = 2131297103;
        public static int tv_profile_completed = 2131297104;
        public static int tv_role = 2131297109;
        public static int txtCustomerAddress = 2131297120;
        public static int txtCustomerName = 2131297121;
        public static int txtDate = 2131297122;
        public static int txtNote = 2131297123;
        public static int txtPaymentInfo = 2131297124;
        public static int txtPaymentStatus = 2131297125;
        public static int txtPrice = 2131297126;
        public static int txtProductName = 2131297127;
        public static int txtQuantity = 2131297128;
        public static int txtShippingAddress = 2131297129;
        public static int txtTotalAmount = 2131297130;
        public static int txtTransportNote = 2131297131;
        public static int txtTxnId = 2131297132;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_cart = 2131492892;
        public static int activity_checkout = 2131492899;
        public static int activity_edit_profile = 2131492900;
        public static int activity_forgot_password = 2131492901;
        public static int activity_fullscreen_image = 2131492902;
        public static int activity_login = 2131492903;
        public static int activity_main = 2131492904;
        public static int activity_my_orders = 2131492905;
        public static int activity_order_detail = 2131492906;
        public static int activity_payment = 2131492907;
        public static int activity_product_detail = 2131492908;
        public static int activity_profile = 2131492909;
        public static int activity_register = 2131492910;
        public static int activity_reset_success = 2131492911;
        public static int cart_action_view = 2131492913;
        public static int cart_badge_layout = 2131492914;
        public static int cart_icon_layout = 2131492915;
        public static int item_banner = 2131492968;
        public static int item_cart = 2131492969;
        public static int item_order = 2131492970;
        public static int item_payment_product = 2131492971;
        public static int item_product_image = 2131492972;
        public static int item_review = 2131492973;
        public static int nav_header = 2131493025;
        public static int product_item = 2131493041;
        public static int shimmer_placeholder = 2131493048;

        private layout() {
        }
    }

    public static final class menu {
        public static int bottom_nav_menu = 2131623936;
        public static int main_menu = 2131623937;
        public static int menu_main = 2131623938;
        public static int nav_menu = 2131623939;
        public static int toolbar_menu = 2131623940;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_krishna_logo = 2131689472;
        public static int ic_krishna_logo_round = 2131689473;
        public static int ic_launcher = 2131689474;
        public static int ic_launcher_foreground = 2131689475;
        public static int ic_launcher_round = 2131689476;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131886109;
        public static int banner_image = 2131886114;
        public static int navigation_drawer_close = 2131886321;
        public static int navigation_drawer_open = 2131886322;

        private string() {
        }
    }

    public static final class style {
        public static int ProductDetailItem = 2131951949;
        public static int Theme_Baseapp = 2131952176;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132082688;
        public static int data_extraction_rules = 2132082689;
        public static int network_security_config = 2132082692;

        private xml() {
        }
    }
}
