package com.drateno.libs.drateno_libs_share;

public final class R
{
  private R()
  {
  }
  
  public static final class drawable
  {
    public static final int drateno_sdk_share_icon_facebook = 2131165718;
    public static final int drateno_sdk_share_icon_instagram = 2131165719;
    public static final int drateno_sdk_share_icon_qq = 2131165720;
    public static final int drateno_sdk_share_icon_qzon = 2131165721;
    public static final int drateno_sdk_share_icon_sinaweibo = 2131165722;
    public static final int drateno_sdk_share_icon_twitter = 2131165723;
    public static final int drateno_sdk_share_icon_wechat = 2131165724;
    public static final int drateno_sdk_share_icon_wechatmoments = 2131165725;
    
    private drawable() {}
  }
}
