/*
 * Connects the app to the share adapters held by Yodo1ShareAdapterFactory and builds poster
 * images. onCreateApplication initializes the adapters and then, like the Activity lifecycle
 * methods, forwards the event to each non-null adapter the factory returns. share picks an adapter
 * by the app's channel code on the UI thread, falling back to the Drateno adapter, and hands it
 * the share info and callback. getYodo1Poster draws a poster bitmap, clears the app's external
 * pictures directory, writes the poster there as a JPEG and returns its path, or an empty string
 * when it cannot.
 */
package com.drateno.android.sdk.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.text.format.Formatter;

import com.drateno.android.sdk.utils.YBitmapUtils;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1SdkUtils;
import com.drateno.share.ShareAdapterBase;
import com.drateno.share.Yodo1ShareAdapterFactory;
import com.drateno.share.callback.Yodo1ShareCallback;
import com.drateno.share.constants.Yodo1SNSType;
import com.drateno.share.entry.ChannelShareInfo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/**
 * Keeps no state besides the singleton, so each call reads the adapters from the factory as they
 * are at that moment.
 */
public class Yodo1ShareHelper {

    private static Yodo1ShareHelper instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static Yodo1ShareHelper getInstance() {
        if (instance == null) {
            instance = new Yodo1ShareHelper();
        }
        return instance;
    }

    private Yodo1ShareHelper() {
    }

    /**
     * Only this method calls initShareAdapters; the forwarding methods below reach just the
     * adapters that getAllShareAdapter returns when they run.
     */
    public void onCreateApplication(Application initaApplication) {
        Yodo1ShareAdapterFactory.getInstance().initShareAdapters(initaApplication);
        for (Map.Entry<String, ShareAdapterBase> entry : Yodo1ShareAdapterFactory.getInstance().getAllShareAdapter().entrySet()) {
            // Null map values are skipped, so a key without an adapter triggers no call.
            if (entry.getValue() != null) {
                entry.getValue().onCreateApplication(initaApplication);
            }
        }
    }

    /**
     * onCreate, onResume, onPause, onDestroy, onActivityResult and onNewIntent all repeat this
     * loop, passing their arguments unchanged to each non-null adapter in the map's iteration
     * order.
     */
    public void onCreate(Activity activity) {
        for (Map.Entry<String, ShareAdapterBase> entry : Yodo1ShareAdapterFactory.getInstance().getAllShareAdapter().entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().onCreate(activity);
            }
        }
    }

    public void onResume(Activity activity) {
        for (Map.Entry<String, ShareAdapterBase> entry : Yodo1ShareAdapterFactory.getInstance().getAllShareAdapter().entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().onResume(activity);
            }
        }
    }

    public void onPause(Activity activity) {
        for (Map.Entry<String, ShareAdapterBase> entry : Yodo1ShareAdapterFactory.getInstance().getAllShareAdapter().entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().onPause(activity);
            }
        }
    }

    public void onDestroy(Activity activity) {
        for (Map.Entry<String, ShareAdapterBase> entry : Yodo1ShareAdapterFactory.getInstance().getAllShareAdapter().entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().onDestroy(activity);
            }
        }
    }

    /**
     * Every adapter receives every result, whatever requestCode it carries, since no filtering
     * happens here.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (Map.Entry<String, ShareAdapterBase> entry : Yodo1ShareAdapterFactory.getInstance().getAllShareAdapter().entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().onActivityResult(activity, requestCode, resultCode, data);
            }
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        for (Map.Entry<String, ShareAdapterBase> entry : Yodo1ShareAdapterFactory.getInstance().getAllShareAdapter().entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().onNewIntent(activity, intent);
            }
        }
    }

    public void share(final Activity activity, final ChannelShareInfo channelShareInfo, final Yodo1ShareCallback callback) {
        // toString runs on the calling thread before anything is posted, so a null
        // channelShareInfo throws NullPointerException here.
        YLog.i("Yodo1ShareHelper, share call ...ChannelShareInfo:" + channelShareInfo.toString());
        // The lookup and showShare run later on the UI thread, so share returns before any adapter
        // has been chosen.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Example: if getShareAdapter yields null for this channel, or an adapter whose
                // hasShowShare is false, the else branch uses the Drateno adapter.
                String channel = Yodo1SdkUtils.getChannelCode(activity);
                ShareAdapterBase shareAdapterBase = Yodo1ShareAdapterFactory.getInstance().getShareAdapter(channel);
                // Use the channel's own adapter only if it exists and reports that it can show a
                // share. Otherwise fall back to the adapter registered as "Drateno".
                if (shareAdapterBase != null && shareAdapterBase.hasShowShare()) {
                    YLog.i("yodo1share, 调用" + channel + "渠道的分享方法 ... shareAdapterBase = " + shareAdapterBase);
                    shareAdapterBase.showShare(activity, channelShareInfo, callback);
                } else {
                    shareAdapterBase = Yodo1ShareAdapterFactory.getInstance().getShareAdapter("Drateno");
                    YLog.i("yodo1share, 调用Yodo1自身的分享方法 ... shareAdapterBase = " + shareAdapterBase);
                    // If no "Drateno" adapter was registered, this call throws a
                    // NullPointerException.
                    shareAdapterBase.showShare(activity, channelShareInfo, callback);
                }
            }
        });
    }

    /**
     * @param posterPath   海报路径
     * @param logoPath     logo路径
     * @param description  海报描述
     * @param qrUrl        地址
     * @param qrText       二维码文字
     * @param snsType      用于选择不同的构图方式
     */
    public String getYodo1Poster(Activity activity,
                                 String posterPath,
                                 String logoPath,
                                 String description,
                                 String qrUrl,
                                 String qrText,
                                 Yodo1SNSType snsType) {
        YLog.i("Yodo1ShareHelper, getYodo1Poster call ...path:" + posterPath + " logoAssetName:" + logoPath);
        //生成海报图片
        Bitmap mBitmap2NoCorners = YBitmapUtils.add2Bitmap(activity, posterPath, logoPath, description, qrUrl, qrText, snsType);
        Bitmap mBitmap = null;
        // The two WeChat SNS types get the compose overload with 32 as an extra argument; any
        // other type, null included, uses the one-argument overload.
        if (snsType == Yodo1SNSType.Yodo1SNSTypeWeixinContacts || snsType == Yodo1SNSType.Yodo1SNSTypeWeixinMoments) {
            mBitmap = YBitmapUtils.compose(mBitmap2NoCorners, 32);
        } else {
            mBitmap = YBitmapUtils.compose(mBitmap2NoCorners);
        }

        //清除旧的海报文件
        File pictureDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null while external storage is unavailable: no poster then.
        if (pictureDir == null) {
            return "";
        }
        // Every file in the pictures directory is deleted first, so only the newest poster is
        // kept.
        if (pictureDir.exists()) {
            File[] files = pictureDir.listFiles();
            for (File file : files) {
                file.delete();
            }
        } else {
            // When the directory cannot be created, opening the stream below throws, and the catch
            // turns that into an empty-string result.
            pictureDir.mkdirs();
        }
        // SystemClock.currentThreadTimeMillis is this thread's running time in milliseconds, not
        // wall-clock time, so the name looks like drateno_poster1534.jpg.
        File bitmapPath = new File(pictureDir, "drateno_poster" + SystemClock.currentThreadTimeMillis() + ".jpg");

        activity.getExternalCacheDir();
        // try-with-resources closes bos on every path; FileOutputStream creates the file or
        // truncates one that already exists.
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(bitmapPath))) {
            // JPEG at quality 100, the top of the 0 to 100 quality range that Bitmap.compress
            // accepts.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            // Closed here on success; the try closes it too when compress or flush throws.
            bos.close();
            return bitmapPath.getAbsolutePath();
        } catch (Exception e) {
            YLog.e("Yodo1ShareHelper", e);
            // File.length gives 0 when the file was never created, so the logged size then shows
            // zero bytes.
            String bitmapSize = Formatter.formatFileSize(activity, bitmapPath.length());
            YLog.i("Yodo1ShareHelper, getYodo1Poster call ...bitmapSize:" + bitmapSize);
        }

        // Reached only after a write failure; callers get the same empty string as when no
        // pictures directory is available.
        return "";
    }

}
