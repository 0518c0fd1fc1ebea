package com.telritro.passcodeview;

public final class R {
  private R() {}

  public static final class attr {
    public static final int dividerColor = 2130968821;

    public static final int fingerprintDefaultText = 2130968863;

    public static final int fingerprintEnable = 2130968864;

    public static final int fingerprintTextColor = 2130968865;

    public static final int fingerprintTextSize = 2130968866;

    public static final int giveTactileFeedback = 2130968886;

    public static final int noOfColumns = 2130969075;

    public static final int noOfRows = 2130969076;

    public static final int patternLineColor = 2130969091;

    public static final int pin_titleText = 2130969105;

    public static final int pin_titleTextColor = 2130969106;

    public static final int titleText = 2130969242;

    public static final int titleTextColor = 2130969244;

    private attr() {}
  }

  public static final class color {
    public static final int lib_divider_color = 2131099819;

    public static final int lib_indicator_filled_color = 2131099820;

    public static final int lib_indicator_stroke_color = 2131099821;

    public static final int lib_key_background_color = 2131099822;

    public static final int lib_key_default_color = 2131099823;

    private color() {}
  }

  public static final class dimen {
    public static final int lib_divider_horizontal_margin = 2131165344;

    public static final int lib_divider_vertical_margin = 2131165345;

    public static final int lib_dot_cell_radius_radius = 2131165346;

    public static final int lib_fingerprint_status_text_size = 2131165347;

    public static final int lib_indicator_padding = 2131165348;

    public static final int lib_indicator_radius = 2131165349;

    public static final int lib_indicator_stroke_width = 2131165350;

    public static final int lib_key_padding = 2131165351;

    public static final int lib_key_stroke_width = 2131165352;

    public static final int lib_key_text_size = 2131165353;

    public static final int lib_min_touch_radius = 2131165354;

    public static final int lib_title_text_size = 2131165355;

    public static final int lib_title_vertical_margin = 2131165356;

    private dimen() {}
  }

  public static final class drawable {
    public static final int ic_back_space = 2131231392;

    public static final int ic_fingerprint = 2131231397;

    private drawable() {}
  }

  public static final class styleable {
    public static final int BasePasscodeView_dividerColor = 0;

    public static final int BasePasscodeView_fingerprintDefaultText = 1;

    public static final int BasePasscodeView_fingerprintEnable = 2;

    public static final int BasePasscodeView_fingerprintTextColor = 3;

    public static final int BasePasscodeView_fingerprintTextSize = 4;

    public static final int BasePasscodeView_giveTactileFeedback = 5;

    public static final int[] BasePasscodeView = {
      2130968821, 2130968863, 2130968864, 2130968865, 2130968866, 2130968886
    };

    public static final int PatternView_noOfColumns = 0;

    public static final int PatternView_noOfRows = 1;

    public static final int PatternView_patternLineColor = 2;

    public static final int PatternView_titleText = 3;

    public static final int PatternView_titleTextColor = 4;

    public static final int[] PatternView = {
      2130969075, 2130969076, 2130969091, 2130969242, 2130969244
    };

    public static final int PinView_pin_titleText = 0;

    public static final int PinView_pin_titleTextColor = 1;

    public static final int[] PinView = {2130969105, 2130969106};

    private styleable() {}
  }
}
