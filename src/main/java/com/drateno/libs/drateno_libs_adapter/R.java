package com.drateno.libs.drateno_libs_adapter;

public final class R
{
  private R()
  {
  }
  
  public static final class color
  {
    public static final int transparent = 2131034310;
    public static final int drateno_cashier_color_text = 2131034377;
    
    private color() {}
  }
  
  public static final class drawable
  {
    public static final int drateno_4_olgame_loading_bg_common = 2131165675;
    public static final int drateno_4_olgame_loading_common = 2131165676;
    public static final int drateno_logo = 2131165706;
    public static final int drateno_sdk_cashier_bg = 2131165709;
    public static final int drateno_sdk_cashier_exit = 2131165710;
    
    private drawable() {}
  }
  
  public static final class string
  {
    public static final int drateno_string_company_name = 2131624324;
    public static final int drateno_string_dialog_btn_no = 2131624325;
    public static final int drateno_string_dialog_btn_yes = 2131624326;
    public static final int drateno_string_dialog_exit_message = 2131624327;
    public static final int drateno_string_dialog_tips_wait = 2131624328;
    public static final int drateno_string_message_error_login_input_length = 2131624336;
    public static final int drateno_string_message_not_network = 2131624337;
    public static final int drateno_string_message_pay_nosms_tocmcc = 2131624338;
    public static final int drateno_string_message_pay_nosms_tothirdpay = 2131624339;
    public static final int drateno_string_message_pay_wechat_noinstall = 2131624340;
    
    private string() {}
  }
  
  public static final class style
  {
    public static final int Theme_Transparent = 2131689798;
    public static final int dialog = 2131689945;
    
    private style() {}
  }
}
