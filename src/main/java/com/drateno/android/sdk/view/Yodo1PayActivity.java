/*
 * Payment chooser shown as a sheet at the bottom of the screen. onCreate reads the product, extra
 * string, allowed pay-type codes and orientation from the intent, initConfig keeps only the types
 * whose channel adapter is loaded, and initView shows them in a grid and wires the buttons. A pay
 * click hands the type selected in the adapter to Yodo1PayHelper.startPay; the exit button and
 * back key report status 2 through purchased, while a missing product or unmapped type reports
 * status 0.
 */
package com.drateno.android.sdk.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;

import com.drateno.android.sdk.constants.PayType;
import com.drateno.android.sdk.helper.ProductData;
import com.drateno.android.sdk.helper.Yodo1PayHelper;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.callback.Yodo1PayViewCallback;
import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.ToastUtils;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1NetWorkUtils;

import java.util.ArrayList;

public class Yodo1PayActivity extends Activity {

    private ProductData productData;
    private String game_extra;
    /**
     * Integer codes compared against PayType.val() in initConfig.
     */
    private int[] arr_payTypes;
    /**
     * Time of the last accepted pay click, used for the one-second debounce in callPay.
     */
    private long clickPayTime = 0;
    /**
     * Filled once by initConfig and handed by reference to the grid adapter.
     */
    private final ArrayList<Yodo1CashierGridViewAdapter.PayTypeBean> data = new ArrayList<>();
    private int orientation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no extras, productData stays null and the check below takes the error path.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            productData = (ProductData) extras.getSerializable("ProductData");
            if (productData != null){
                YLog.d("Yodo1PayActivity productData : "+productData.toString());
            }
            game_extra = extras.getString("game_extra");
            arr_payTypes = extras.getIntArray("type");
            // A missing extra reads as 0, which falls to the landscape branch; only 1 gives
            // portrait.
            orientation = extras.getInt("orientation");
            // 竖屏
            if (orientation == 1) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            // 横屏
            else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            // 默认：支付宝和微信
            if (arr_payTypes == null || arr_payTypes.length == 0) {
                // Default order is Alipay first, then WeChat.
                arr_payTypes = new int[2];
                arr_payTypes[0] = PayType.alipay.val();
                arr_payTypes[1] = PayType.wechat.val();
            }
        }

        // Reports status 0 with empty values and closes before any layout is set.
        if (productData == null || TextUtils.isEmpty(productData.getProductId())){
            YLog.e("Yodo1PayActivity, pay error... productId = null");
            Yodo1PayHelper.getInstance().purchased(0,"", null, PayType.channel);
            finish();
            return;
        }

        // Runs before initView so the list is already filled when the adapter is given it.
        initConfig();
        setContentView(RR.layout(this,"drateno_games_layout_pay"));
        initView();
        // activity style
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full width, content height and bottom gravity make the window sit as a sheet along the
        // bottom edge.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        // Together with onTouchEvent, taps outside the sheet neither close it nor reach the
        // activity.
        setActivityFinishOnTouchOutside(false);
    }

    private void setActivityFinishOnTouchOutside(boolean cancel) {
        setFinishOnTouchOutside(cancel);
    }

    private void initConfig() {
        // Codes keep their input order; a code that matches none of the four types, or whose
        // channel is not loaded, adds nothing, and a repeated code adds a repeated entry. For
        // example {wechat, alipay} with both loaded lists WeChat before Alipay; if none is loaded
        // the grid is empty.
        for (int i = 0; i < arr_payTypes.length; i++) {
            if (arr_payTypes[i] == PayType.alipay.val() && isChannelLoaded(PayType.alipay)) {
                Yodo1CashierGridViewAdapter.PayTypeBean bean = new Yodo1CashierGridViewAdapter.PayTypeBean();
                bean.image = RR.drawable(this, "drateno_sdk_cashier_paytype_icon_alipay");
                bean.name = RR.stringTo(this, "drateno_string_cashier_paytype_name_alipay");
                bean.payType = Yodo1PayViewCallback.Platform.ALIPAY;
                data.add(bean);
            } else if (arr_payTypes[i] == PayType.wechat.val() && isChannelLoaded(PayType.wechat)) {
                Yodo1CashierGridViewAdapter.PayTypeBean bean = new Yodo1CashierGridViewAdapter.PayTypeBean();
                bean.image = RR.drawable(this, "drateno_sdk_cashier_paytype_icon_wechat");
                bean.name = RR.stringTo(this, "drateno_string_cashier_paytype_name_wechat");
                bean.payType = Yodo1PayViewCallback.Platform.WECHAT;
                data.add(bean);
            } else if (arr_payTypes[i] == PayType.carriers.val() && isChannelLoaded(PayType.carriers)) {
                Yodo1CashierGridViewAdapter.PayTypeBean bean = new Yodo1CashierGridViewAdapter.PayTypeBean();
                bean.image = RR.drawable(this, "drateno_sdk_cashier_paytype_icon_carriers");
                bean.name = RR.stringTo(this, "drateno_string_cashier_paytype_name_carriers");
                bean.payType = Yodo1PayViewCallback.Platform.CARRIER;
                data.add(bean);
            } else if (arr_payTypes[i] == PayType.channel.val() && isChannelLoaded(PayType.channel)) {
                Yodo1CashierGridViewAdapter.PayTypeBean bean = new Yodo1CashierGridViewAdapter.PayTypeBean();
                bean.image = RR.drawable(this, "drateno_sdk_cashier_paytype_icon_channel");
                bean.name = RR.stringTo(this, "drateno_string_cashier_paytype_name_channel");
                bean.payType = Yodo1PayViewCallback.Platform.CHANNEL;
                data.add(bean);
            }
        }
    }

    /**
     * True only when the helper yields a non-empty channel code and the factory holds an adapter
     * for that code.
     */
    private boolean isChannelLoaded(PayType payType) {
        String channelCode = Yodo1PayHelper.getInstance().getPayChannelCode(this, payType);
        boolean retVal = false;
        if (!TextUtils.isEmpty(channelCode)) {
            retVal = ChannelAdapterFactory.getInstance().getChannelAdapter(channelCode) != null;
        }
        return retVal;
    }

    private void initView() {
        ImageButton exitButton = findViewById(RR.id(this, "cashier_btn_exit"));
        Button payButton = findViewById(RR.id(this, "btn_cashier_pay"));

        exitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Closing the sheet reports status 2, the same as the back key.
                Yodo1PayHelper.getInstance().purchased(2,"", null, PayType.channel);
                finish();
            }
        });
        // 设置gridview
        Yodo1PayCashierGridView gridView = findViewById(RR.id(this, "cashier_gv_btns"));
        final Yodo1CashierGridViewAdapter adapter = new Yodo1CashierGridViewAdapter(this, data);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Item clicks only log; the chosen platform is read from the adapter when pay is
                // pressed.
                YLog.i("item click, index = "+i);
            }
        });
        // The transparent selector removes the grid's default press highlight.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // 设置点击事件
        payButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The sheet stays open when callPay returns false, so the user can retry.
                if (callPay(adapter.getPayType())) {
                    finish();
                }
            }
        });
    }

    private boolean callPay(Yodo1PayViewCallback.Platform platform) {
        // Clicks within 1000 ms of the last accepted one are dropped: accepted at 5000, 5600 is
        // ignored, 6100 goes through.
        if (System.currentTimeMillis() - clickPayTime < 1000) {
            return false;
        }
        // The time is stored before the network check, so a click refused for no network still
        // starts a new one-second window.
        clickPayTime = System.currentTimeMillis();
        if (!Yodo1NetWorkUtils.isNetworkConnected(this)) {
            ToastUtils.showToast(this, RR.stringTo(this, "drateno_string_network_error"));
            // No network shows a toast and keeps the sheet open.
            return false;
        }

        PayType payType = null;
        // A null or unmatched platform leaves payType null and takes the error branch.
        if (platform == Yodo1PayViewCallback.Platform.ALIPAY) {
            payType = PayType.alipay;
        } else if (platform == Yodo1PayViewCallback.Platform.WECHAT) {
            payType = PayType.wechat;
        } else if (platform == Yodo1PayViewCallback.Platform.CHANNEL) {
            payType = PayType.channel;
        } else if (platform == Yodo1PayViewCallback.Platform.CARRIER) {
            payType = PayType.carriers;
        }
        if (payType != null) {
            try {
                YLog.e("Yodo1PayActivity, callPay, payType = "+payType);
                // Exceptions from startPay are only printed; callPay still returns true, so the
                // sheet closes.
                Yodo1PayHelper.getInstance().startPay(this, payType, productData, game_extra);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            YLog.e("Yodo1PayActivity, error, payType = unknown");
            Yodo1PayHelper.getInstance().purchased(0,"", null, PayType.channel);
            finish();
        }
        return true;
    }

    /**
     * super is not called; the cancel is reported with status 2 and the activity finishes itself.
     */
    public void onBackPressed() {
        Yodo1PayHelper.getInstance().purchased(2,"", null, PayType.channel);
        finish();
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Down touches outside the window are consumed here and never reach the default handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN && isOutOfBounds(this, event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean isOutOfBounds(Activity context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        ViewConfiguration configuration = ViewConfiguration.get(context);
        int slop = configuration.getScaledWindowTouchSlop();
        Window window = context.getWindow();
        View decorView = window.getDecorView();
        // The decor view's bounds are widened by the window touch slop; with slop 16 and width
        // 1080, x = -10 counts as inside while x = -20 and x = 1097 count as outside.
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop)) || (y > (decorView.getHeight() + slop));
    }
}
