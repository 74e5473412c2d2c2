package com.adobe.target.mobile.platform;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static int alpha = 2130968624;

    public static int coordinatorLayoutStyle = 2130968977;

    public static int font = 2130969204;

    public static int fontProviderAuthority = 2130969206;

    public static int fontProviderCerts = 2130969207;

    public static int fontProviderFetchStrategy = 2130969209;

    public static int fontProviderFetchTimeout = 2130969210;

    public static int fontProviderPackage = 2130969211;

    public static int fontProviderQuery = 2130969212;

    public static int fontStyle = 2130969214;

    public static int fontVariationSettings = 2130969215;

    public static int fontWeight = 2130969216;

    public static int keylines = 2130969339;

    public static int layout_anchor = 2130969361;

    public static int layout_anchorGravity = 2130969362;

    public static int layout_behavior = 2130969363;

    public static int layout_dodgeInsetEdges = 2130969412;

    public static int layout_insetEdge = 2130969422;

    public static int layout_keyline = 2130969423;

    public static int statusBarBackground = 2130969880;

    public static int ttcIndex = 2130970118;
  }

  public static final class bool {
    private bool() {}

    public static int abc_action_bar_embed_tabs = 2131034112;
  }

  public static final class color {
    private color() {}

    public static int notification_action_color_filter = 2131100688;

    public static int notification_icon_bg_color = 2131100689;

    public static int ripple_material_light = 2131100725;

    public static int secondary_text_default_material_light = 2131100728;
  }

  public static final class dimen {
    private dimen() {}

    public static int compat_button_inset_horizontal_material = 2131165367;

    public static int compat_button_inset_vertical_material = 2131165368;

    public static int compat_button_padding_horizontal_material = 2131165369;

    public static int compat_button_padding_vertical_material = 2131165370;

    public static int compat_control_corner_material = 2131165371;

    public static int compat_notification_large_icon_max_height = 2131165372;

    public static int compat_notification_large_icon_max_width = 2131165373;

    public static int notification_action_icon_size = 2131166399;

    public static int notification_action_text_size = 2131166400;

    public static int notification_big_circle_margin = 2131166401;

    public static int notification_content_margin_start = 2131166402;

    public static int notification_large_icon_height = 2131166403;

    public static int notification_large_icon_width = 2131166404;

    public static int notification_main_column_padding_top = 2131166405;

    public static int notification_media_narrow_margin = 2131166406;

    public static int notification_right_icon_size = 2131166407;

    public static int notification_right_side_padding_top = 2131166408;

    public static int notification_small_icon_background_padding = 2131166409;

    public static int notification_small_icon_size_as_large = 2131166410;

    public static int notification_subtext_size = 2131166411;

    public static int notification_top_pad = 2131166412;

    public static int notification_top_pad_large_text = 2131166413;
  }

  public static final class drawable {
    private drawable() {}

    public static int adobe_target_background_higlighter = 2131230840;

    public static int notification_action_background = 2131231373;

    public static int notification_bg = 2131231374;

    public static int notification_bg_low = 2131231375;

    public static int notification_bg_low_normal = 2131231376;

    public static int notification_bg_low_pressed = 2131231377;

    public static int notification_bg_normal = 2131231378;

    public static int notification_bg_normal_pressed = 2131231379;

    public static int notification_icon_background = 2131231380;

    public static int notification_template_icon_bg = 2131231383;

    public static int notification_template_icon_low_bg = 2131231384;

    public static int notification_tile_bg = 2131231385;

    public static int notify_panel_notification_icon_bg = 2131231387;
  }

  public static final class id {
    private id() {}

    public static int _adobe_target_editor_highlighting_line = 2131361809;

    public static int action_container = 2131361872;

    public static int action_divider = 2131361874;

    public static int action_image = 2131361875;

    public static int action_text = 2131361881;

    public static int actions = 2131361882;

    public static int async = 2131361972;

    public static int blocking = 2131362012;

    public static int bottom = 2131362015;

    public static int chronometer = 2131362290;

    public static int end = 2131362559;

    public static int forever = 2131362707;

    public static int icon = 2131362808;

    public static int icon_group = 2131362810;

    public static int info = 2131362994;

    public static int italic = 2131363060;

    public static int left = 2131363191;

    public static int line1 = 2131363201;

    public static int line3 = 2131363202;

    public static int none = 2131363578;

    public static int normal = 2131363579;

    public static int notification_background = 2131363585;

    public static int notification_main_column = 2131363586;

    public static int notification_main_column_container = 2131363587;

    public static int right = 2131363847;

    public static int right_icon = 2131363850;

    public static int right_side = 2131363851;

    public static int start = 2131364006;

    public static int tag_transition_group = 2131364077;

    public static int tag_unhandled_key_event_manager = 2131364078;

    public static int tag_unhandled_key_listeners = 2131364079;

    public static int text = 2131364100;

    public static int text2 = 2131364101;

    public static int time = 2131364285;

    public static int title = 2131364288;

    public static int top = 2131364345;
  }

  public static final class integer {
    private integer() {}

    public static int status_bar_notification_info_maxnum = 2131427402;
  }

  public static final class layout {
    private layout() {}

    public static int adobe_target_layout_editor = 2131558589;

    public static int notification_action = 2131558925;

    public static int notification_action_tombstone = 2131558926;

    public static int notification_template_custom_big = 2131558933;

    public static int notification_template_icon_group = 2131558934;

    public static int notification_template_part_chronometer = 2131558938;

    public static int notification_template_part_time = 2131558939;
  }

  public static final class string {
    private string() {}

    public static int status_bar_notification_info_overflow = 2131955167;
  }

  public static final class style {
    private style() {}

    public static int TextAppearance_Compat_Notification = 2132017744;

    public static int TextAppearance_Compat_Notification_Info = 2132017745;

    public static int TextAppearance_Compat_Notification_Line2 = 2132017747;

    public static int TextAppearance_Compat_Notification_Time = 2132017750;

    public static int TextAppearance_Compat_Notification_Title = 2132017752;

    public static int Widget_Compat_NotificationActionContainer = 2132018224;

    public static int Widget_Compat_NotificationActionText = 2132018225;

    public static int Widget_Support_CoordinatorLayout = 2132018646;
  }

  public static final class styleable {
    private styleable() {}

    public static int[] ColorStateListItem = {
      16843173,
    16843551,
    16844359,
    2130968624,
    2130969340
    };

    public static int ColorStateListItem_android_color;

    public static int ColorStateListItem_android_alpha = 1;

    public static int ColorStateListItem_android_lStar = 2;

    public static int ColorStateListItem_alpha = 3;

    public static int ColorStateListItem_lStar = 4;

    public static int[] CoordinatorLayout = {
      2130969339,
    2130969880
    };

    public static int CoordinatorLayout_keylines;

    public static int CoordinatorLayout_statusBarBackground = 1;

    public static int[] CoordinatorLayout_Layout = {
      16842931,
    2130969361,
    2130969362,
    2130969363,
    2130969412,
    2130969422,
    2130969423
    };

    public static int CoordinatorLayout_Layout_android_layout_gravity;

    public static int CoordinatorLayout_Layout_layout_anchor = 1;

    public static int CoordinatorLayout_Layout_layout_anchorGravity = 2;

    public static int CoordinatorLayout_Layout_layout_behavior = 3;

    public static int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;

    public static int CoordinatorLayout_Layout_layout_insetEdge = 5;

    public static int CoordinatorLayout_Layout_layout_keyline = 6;

    public static int[] FontFamily = {
      2130969206,
    2130969207,
    2130969208,
    2130969209,
    2130969210,
    2130969211,
    2130969212,
    2130969213
    };

    public static int FontFamily_fontProviderAuthority;

    public static int FontFamily_fontProviderCerts = 1;

    public static int FontFamily_fontProviderFallbackQuery = 2;

    public static int FontFamily_fontProviderFetchStrategy = 3;

    public static int FontFamily_fontProviderFetchTimeout = 4;

    public static int FontFamily_fontProviderPackage = 5;

    public static int FontFamily_fontProviderQuery = 6;

    public static int FontFamily_fontProviderSystemFontFamily = 7;

    public static int[] FontFamilyFont = {
      16844082,
    16844083,
    16844095,
    16844143,
    16844144,
    2130969204,
    2130969214,
    2130969215,
    2130969216,
    2130970118
    };

    public static int FontFamilyFont_android_font;

    public static int FontFamilyFont_android_fontWeight = 1;

    public static int FontFamilyFont_android_fontStyle = 2;

    public static int FontFamilyFont_android_ttcIndex = 3;

    public static int FontFamilyFont_android_fontVariationSettings = 4;

    public static int FontFamilyFont_font = 5;

    public static int FontFamilyFont_fontStyle = 6;

    public static int FontFamilyFont_fontVariationSettings = 7;

    public static int FontFamilyFont_fontWeight = 8;

    public static int FontFamilyFont_ttcIndex = 9;

    public static int[] GradientColor = {
      16843165,
    16843166,
    16843169,
    16843170,
    16843171,
    16843172,
    16843265,
    16843275,
    16844048,
    16844049,
    16844050,
    16844051
    };

    public static int GradientColor_android_startColor;

    public static int GradientColor_android_endColor = 1;

    public static int GradientColor_android_type = 2;

    public static int GradientColor_android_centerX = 3;

    public static int GradientColor_android_centerY = 4;

    public static int GradientColor_android_gradientRadius = 5;

    public static int GradientColor_android_tileMode = 6;

    public static int GradientColor_android_centerColor = 7;

    public static int GradientColor_android_startX = 8;

    public static int GradientColor_android_startY = 9;

    public static int GradientColor_android_endX = 10;

    public static int GradientColor_android_endY = 11;

    public static int[] GradientColorItem = {
      16843173,
    16844052
    };

    public static int GradientColorItem_android_color;

    public static int GradientColorItem_android_offset = 1;
  }
}
