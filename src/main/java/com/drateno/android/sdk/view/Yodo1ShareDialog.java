/*
 * Builds the share chooser entirely in code: a white vertical panel with a title, a horizontally
 * scrolling row with one icon-and-label item per entry in types, and a cancel button. Each item's
 * drawable and string resource names end with the suffix from iconName, so every listed platform
 * needs both resources under that suffix. Since the constructor also shows the dialog,
 * setExitListener is only chained onto an already visible dialog. callShare is the hook for
 * subclasses; its default only dismisses, and dismiss does not run the cancel listener, so picking
 * a platform never reaches onExit.
 */
package com.drateno.android.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.YLog;
import com.drateno.share.constants.Yodo1SNSType;

import java.util.ArrayList;

/**
 * 分享平台选择框：创建时即显示，每个平台一个图标；点击图标调用 callShare，
 * 点击取消、返回键或点击外部时调用 ShareExitListener.onExit。
 */
public class Yodo1ShareDialog extends Dialog {
    private static final String TAG = "[Yodo1ShareDialog] ";

    public interface ShareExitListener {
        void onExit();
    }

    private ShareExitListener exitListener;

    public Yodo1ShareDialog(Activity activity, ArrayList<Yodo1SNSType> types) {
        super(activity);
        // Must run before setContentView further down, because Android refuses window features
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Sizes are given in dp and converted to pixels by density, truncated by the int cast; at
        // density 2.0, pad is 32 px and iconSize is 96 px.
        float density = activity.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        int iconSize = (int) (48 * density);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(activity);
        title.setText(RR.stringTo(activity, "drateno_share_title"));
        title.setTextColor(Color.BLACK);
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(0, pad, 0, pad);
        // types must not be null, since a for-each over null throws; an empty list gives an empty
        // row, so only the title and the cancel button appear.
        for (final Yodo1SNSType type : types) {
            LinearLayout item = new LinearLayout(activity);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            item.setPadding(pad / 2, 0, pad / 2, 0);

            ImageView icon = new ImageView(activity);
            // A type without a case in iconName gets an empty suffix, so it asks for the bare
            // prefix as its resource name.
            icon.setImageResource(RR.drawable(activity, "drateno_sdk_share_icon_" + iconName(type)));
            item.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));

            TextView label = new TextView(activity);
            label.setText(RR.stringTo(activity, "drateno_share_name_" + iconName(type)));
            label.setTextColor(Color.DKGRAY);
            label.setGravity(Gravity.CENTER);
            item.addView(label);

            // Each listener keeps its own final type and calls callShare on this dialog, so a
            // subclass override receives the platform that was tapped.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YLog.d(TAG + "callShare " + type);
                    callShare(type);
                }
            });
            row.addView(item);
        }
        // HorizontalScrollView holds a single child, so all items go into one row; when the row is
        // wider than the dialog, it scrolls sideways instead of clipping.
        HorizontalScrollView scroll = new HorizontalScrollView(activity);
        scroll.addView(row);
        root.addView(scroll);

        Button cancel = new Button(activity);
        cancel.setText(RR.stringTo(activity, "drateno_share_cancel"));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses cancel() rather than dismiss() so the button takes the same path as the
                // back key and an outside touch, running the cancel listener below.
                cancel();
            }
        });
        root.addView(cancel);

        setContentView(root);
        setCanceledOnTouchOutside(true);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                YLog.d(TAG + "exit");
                // The listener may still be null at this point, for example when the dialog is
                // cancelled before setExitListener was chained.
                if (exitListener != null) {
                    exitListener.onExit();
                }
            }
        });
        // Showing from the constructor means that creating the object is all it takes to display
        // the dialog.
        show();
    }

    /**
     * 点击平台图标时调用，由使用者重写来完成分享
     */
    public void callShare(Yodo1SNSType type) {
        dismiss();
    }

    /**
     * Returns this so a call can be chained onto the constructor, as in new
     * Yodo1ShareDialog(activity, types).setExitListener(listener).
     */
    public Yodo1ShareDialog setExitListener(ShareExitListener listener) {
        this.exitListener = listener;
        return this;
    }

    /**
     * 平台对应的图标和名称资源的后缀
     */
    private static String iconName(Yodo1SNSType type) {
        // A switch on a null type throws; any enum value without a case falls through to the empty
        // suffix.
        switch (type) {
            case Yodo1SNSTypeWeixinMoments:
                return "wechatmoments";
            case Yodo1SNSTypeWeixinContacts:
                return "wechat";
            case Yodo1SNSTypeTencentQQ:
                return "qq";
            case Yodo1SNSTypeSinaWeibo:
                return "sinaweibo";
            case Yodo1SNSTypeFacebook:
                return "facebook";
            case Yodo1SNSTypeTwitter:
                return "twitter";
            case Yodo1SNSTypeInstagram:
                return "instagram";
            default:
                return "";
        }
    }
}
