/*
 * Provides default user-interface hooks for a channel; most return fixed values or do nothing.
 * showChannelLogo paints the splash wrapper white and adds a full-size image for a named drawable,
 * the float-button methods share one flag, and exit hands an activity and a result Handler to a UI
 * helper loaded by reflection, turning the message it gets back into a callback code.
 */
package com.drateno.sdk.adapter.function;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.kit.RR;

import java.lang.reflect.Method;

/**
 * 界面相关功能开放接口
 *
 */
public class UIAdapterBase {
    /**
     * Only setShowFloatButtonFlag and onShow write this flag and only isShowFloatButton reads it;
     * it is held per instance, not per activity.
     */
    private boolean isShowFloatButton = false;

    public String getChannelLogoName(Context activity) {
        return "";
    }

    /**
     * 是否开启社区功能(不做任何处理)
     */
    public boolean hasCommunity() {
        return false;
    }

    /**
     * 是否开启更多游戏功能(不做任何处理)
     */
    public boolean hasMoreGame() {
        return false;
    }


    /**
     * 显示悬浮按钮(不做任何处理)
     *
     * @param activity
     * @param isShow
     */
    public void showFloatButton(Activity activity, boolean isShow) {

    }

    /**
     * 销毁悬浮按钮(不做任何处理)
     *
     * @param activity
     */
    public void destoryFloatButton(Activity activity) {

    }

    /**
     * 打开渠道论坛(不做任何处理)
     *
     * @param activity 上下文
     */
    public void openBBS(Activity activity) {

    }

    /**
     * 打开渠道社区(不做任何处理)
     */
    public void openCommunity(Activity context, ChannelSDKCallback channelSDKCallback) {

    }

    /**
     * 打开更多游戏(不做任何处理)
     *
     * @param activity 上下文
     */
    public void moreGame(Activity activity) {

    }

    /**
     * 打开反馈界面(不做任何处理)
     */
    public void openFeedback(Activity activity) {

    }

    /**
     * 是否启用Yodo1推广(不做任何处理)
     *
     * @param activity 上下文
     */
    public boolean isShowYodo1Logo(Context activity) {
        // True, so the Drateno logo is shown unless a channel turns it off.
        return true;
    }

    /**
     * 显示Yodo1推广(不做任何处理)
     *
     * @param activity       上下文
     * @param wrapperSplash  启动页渲染
     */
    public void showYodo1Logo(final Activity activity, final FrameLayout wrapperSplash) {

    }


    /**
     * 显示渠道推广
     *
     * @param activity 上下文
     */
    public void showChannelLogo(Activity activity, FrameLayout wrapperSplash, String logoName) {
        FrameLayout layout = new FrameLayout(activity);
        layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT));
        layout.setBackgroundColor(Color.WHITE);
        ImageView yodo1Logo_ImageView = new ImageView(activity);
        wrapperSplash.setBackgroundColor(Color.WHITE);
        yodo1Logo_ImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));


        // FIT_XY stretches the drawable to the view's full size on both axes, so its aspect ratio
        // is not kept.
        yodo1Logo_ImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        yodo1Logo_ImageView.setImageResource(RR.drawable(activity, logoName));
        wrapperSplash.addView(yodo1Logo_ImageView);
    }

    /**
     * 获取当前是否显示悬浮按钮返回
     *
     * @param activity
     */
    public boolean isShowFloatButton(Activity activity) {
        // The activity argument is ignored; the answer comes only from the stored flag.
        return isShowFloatButton;
    }

    /**
     * 设置球显示的flag
     */
    public void setShowFloatButtonFlag(boolean flag) {
        isShowFloatButton = flag;
    }

    /**
     * Calls showFloatButton first, a no-op here, then records the flag, so isShowFloatButton
     * reports b even when a subclass's show call does nothing.
     */
    public void onShow(Activity activity, boolean b) {
        showFloatButton(activity, b);
        isShowFloatButton = b;

    }


    /**
     * 退出接口通过渠道去实现
     */
    public void exit(Activity activity, ChannelSDKCallback mChannelSDKCallback) {
        // The no-argument Handler constructor binds to the calling thread's Looper, so exit must
        // run on a thread that has one, such as the main thread.
        Handler exitHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // Message what 1 maps to result code 1; every other value, including the 0 sent
                // from the catch block, maps to code 2, and the message text is always empty.
                if (msg.what != 1) {
                    if (mChannelSDKCallback != null) {
                        mChannelSDKCallback.onResult(2, 0, "");
                    }
                } else {
                    if (mChannelSDKCallback != null) {
                        mChannelSDKCallback.onResult(1, 0, "");
                    }
                }
            }
        };
        try {
            // Loaded by reflection so this class builds without the UI library; if it is absent
            // the exception is printed and the callback gets code 2.
            Class uIUtilsClazz = Class.forName("com.drateno.android.sdk.view.UIUtils");
            if (uIUtilsClazz != null) {
                // The helper must declare exit(Activity, Handler) exactly; otherwise
                // NoSuchMethodException lands in the catch block.
                Method exitMethodN = uIUtilsClazz.getDeclaredMethod("exit", Activity.class, Handler.class);
                // newInstance needs an accessible no-argument constructor; a failure here or in
                // invoke also reaches the catch block.
                Object object = uIUtilsClazz.newInstance();
                exitMethodN.invoke(object, activity, exitHandler);
            }
        } catch (Exception e) {
            e.printStackTrace();
            exitHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Does nothing and never calls the callback, so a caller waiting on it gets no result.
     */
    public void antiAddiction(Activity activity, String accountId, final ChannelSDKCallback callback) {

    }
}
