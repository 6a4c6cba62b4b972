package androidx.viewpager;

public final class R {
  private R() {}

  public static final class attr {
    public static int alpha = 0x7f030034;
    public static int font = 0x7f03021b;
    public static int fontProviderAuthority = 0x7f03021d;
    public static int fontProviderCerts = 0x7f03021e;
    public static int fontProviderFetchStrategy = 0x7f030220;
    public static int fontProviderFetchTimeout = 0x7f030221;
    public static int fontProviderPackage = 0x7f030222;
    public static int fontProviderQuery = 0x7f030223;
    public static int fontStyle = 0x7f030225;
    public static int fontVariationSettings = 0x7f030226;
    public static int fontWeight = 0x7f030227;
    public static int ttcIndex = 0x7f03050b;

    private attr() {}
  }

  public static final class color {
    public static int notification_action_color_filter = 0x7f050311;
    public static int notification_icon_bg_color = 0x7f050312;
    public static int ripple_material_light = 0x7f050340;
    public static int secondary_text_default_material_light = 0x7f050342;

    private color() {}
  }

  public static final class dimen {
    public static int compat_button_inset_horizontal_material = 0x7f060063;
    public static int compat_button_inset_vertical_material = 0x7f060064;
    public static int compat_button_padding_horizontal_material = 0x7f060065;
    public static int compat_button_padding_vertical_material = 0x7f060066;
    public static int compat_control_corner_material = 0x7f060067;
    public static int compat_notification_large_icon_max_height = 0x7f060068;
    public static int compat_notification_large_icon_max_width = 0x7f060069;
    public static int notification_action_icon_size = 0x7f060332;
    public static int notification_action_text_size = 0x7f060333;
    public static int notification_big_circle_margin = 0x7f060334;
    public static int notification_content_margin_start = 0x7f060335;
    public static int notification_large_icon_height = 0x7f060336;
    public static int notification_large_icon_width = 0x7f060337;
    public static int notification_main_column_padding_top = 0x7f060338;
    public static int notification_media_narrow_margin = 0x7f060339;
    public static int notification_right_icon_size = 0x7f06033a;
    public static int notification_right_side_padding_top = 0x7f06033b;
    public static int notification_small_icon_background_padding = 0x7f06033c;
    public static int notification_small_icon_size_as_large = 0x7f06033d;
    public static int notification_subtext_size = 0x7f06033e;
    public static int notification_top_pad = 0x7f06033f;
    public static int notification_top_pad_large_text = 0x7f060340;

    private dimen() {}
  }

  public static final class drawable {
    public static int notification_action_background = 0x7f07016a;
    public static int notification_bg = 0x7f07016b;
    public static int notification_bg_low = 0x7f07016c;
    public static int notification_bg_low_normal = 0x7f07016d;
    public static int notification_bg_low_pressed = 0x7f07016e;
    public static int notification_bg_normal = 0x7f07016f;
    public static int notification_bg_normal_pressed = 0x7f070170;
    public static int notification_icon_background = 0x7f070171;
    public static int notification_template_icon_bg = 0x7f070173;
    public static int notification_template_icon_low_bg = 0x7f070174;
    public static int notification_tile_bg = 0x7f070175;
    public static int notify_panel_notification_icon_bg = 0x7f070177;

    private drawable() {}
  }

  public static final class id {
    public static int action_container = 0x7f08003a;
    public static int action_divider = 0x7f08003c;
    public static int action_image = 0x7f08003d;
    public static int action_text = 0x7f080044;
    public static int actions = 0x7f080045;
    public static int async = 0x7f080059;
    public static int blocking = 0x7f080063;
    public static int chronometer = 0x7f080086;
    public static int forever = 0x7f0800e5;
    public static int icon = 0x7f0800fc;
    public static int icon_group = 0x7f0800fe;
    public static int info = 0x7f08010d;
    public static int italic = 0x7f080111;
    public static int line1 = 0x7f080127;
    public static int line3 = 0x7f080128;
    public static int normal = 0x7f080196;
    public static int notification_background = 0x7f080198;
    public static int notification_main_column = 0x7f08019c;
    public static int notification_main_column_container = 0x7f08019d;
    public static int right_icon = 0x7f0801dc;
    public static int right_side = 0x7f0801dd;
    public static int tag_transition_group = 0x7f08023e;
    public static int tag_unhandled_key_event_manager = 0x7f08023f;
    public static int tag_unhandled_key_listeners = 0x7f080240;
    public static int text = 0x7f080243;
    public static int text2 = 0x7f080244;
    public static int time = 0x7f080255;
    public static int title = 0x7f080256;

    private id() {}
  }

  public static final class integer {
    public static int status_bar_notification_info_maxnum = 0x7f090046;

    private integer() {}
  }

  public static final class layout {
    public static int notification_action = 0x7f0b0087;
    public static int notification_action_tombstone = 0x7f0b0088;
    public static int notification_template_custom_big = 0x7f0b0089;
    public static int notification_template_icon_group = 0x7f0b008a;
    public static int notification_template_part_chronometer = 0x7f0b008b;
    public static int notification_template_part_time = 0x7f0b008c;

    private layout() {}
  }

  public static final class string {
    public static int status_bar_notification_info_overflow = 0x7f1100f1;

    private string() {}
  }

  public static final class style {
    public static int TextAppearance_Compat_Notification = 0x7f1201ec;
    public static int TextAppearance_Compat_Notification_Info = 0x7f1201ed;
    public static int TextAppearance_Compat_Notification_Line2 = 0x7f1201ee;
    public static int TextAppearance_Compat_Notification_Time = 0x7f1201ef;
    public static int TextAppearance_Compat_Notification_Title = 0x7f1201f0;
    public static int Widget_Compat_NotificationActionContainer = 0x7f120359;
    public static int Widget_Compat_NotificationActionText = 0x7f12035a;

    private style() {}
  }

  public static final class styleable {
    public static int ColorStateListItem_alpha = 0x00000003;
    public static int ColorStateListItem_android_alpha = 0x00000001;
    public static int ColorStateListItem_android_color = 0x00000000;
    public static int ColorStateListItem_android_lStar = 0x00000002;
    public static int ColorStateListItem_lStar = 0x00000004;
    public static int FontFamilyFont_android_font = 0x00000000;
    public static int FontFamilyFont_android_fontStyle = 0x00000002;
    public static int FontFamilyFont_android_fontVariationSettings = 0x00000004;
    public static int FontFamilyFont_android_fontWeight = 0x00000001;
    public static int FontFamilyFont_android_ttcIndex = 0x00000003;
    public static int FontFamilyFont_font = 0x00000005;
    public static int FontFamilyFont_fontStyle = 0x00000006;
    public static int FontFamilyFont_fontVariationSettings = 0x00000007;
    public static int FontFamilyFont_fontWeight = 0x00000008;
    public static int FontFamilyFont_ttcIndex = 0x00000009;
    public static int FontFamily_fontProviderAuthority = 0x00000000;
    public static int FontFamily_fontProviderCerts = 0x00000001;
    public static int FontFamily_fontProviderFallbackQuery = 0x00000002;
    public static int FontFamily_fontProviderFetchStrategy = 0x00000003;
    public static int FontFamily_fontProviderFetchTimeout = 0x00000004;
    public static int FontFamily_fontProviderPackage = 0x00000005;
    public static int FontFamily_fontProviderQuery = 0x00000006;
    public static int FontFamily_fontProviderSystemFontFamily = 0x00000007;
    public static int GradientColorItem_android_color = 0x00000000;
    public static int GradientColorItem_android_offset = 0x00000001;
    public static int GradientColor_android_centerColor = 0x00000007;
    public static int GradientColor_android_centerX = 0x00000003;
    public static int GradientColor_android_centerY = 0x00000004;
    public static int GradientColor_android_endColor = 0x00000001;
    public static int GradientColor_android_endX = 0x0000000a;
    public static int GradientColor_android_endY = 0x0000000b;
    public static int GradientColor_android_gradientRadius = 0x00000005;
    public static int GradientColor_android_startColor = 0x00000000;
    public static int GradientColor_android_startX = 0x00000008;
    public static int GradientColor_android_startY = 0x00000009;
    public static int GradientColor_android_tileMode = 0x00000006;
    public static int GradientColor_android_type = 0x00000002;
    public static int[] ColorStateListItem = {
      0x010101a5, 0x0101031f, 0x01010647, 0x7f030034, 0x7f03028c
    };
    public static int[] FontFamily = {
      0x7f03021d, 0x7f03021e, 0x7f03021f, 0x7f030220,
      0x7f030221, 0x7f030222, 0x7f030223, 0x7f030224
    };
    public static int[] FontFamilyFont = {
      0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f03021b, 0x7f030225, 0x7f030226, 0x7f030227,
      0x7f03050b
    };
    public static int[] GradientColor = {
      0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2, 0x010101a3, 0x010101a4, 0x01010201, 0x0101020b, 0x01010510,
      0x01010511, 0x01010512, 0x01010513
    };
    public static int[] GradientColorItem = {
      0x010101a5, 0x01010514
    };

    private styleable() {}
  }
}
