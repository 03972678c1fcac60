/*
 * Builds share poster bitmaps. add2Bitmap loads the poster and an optional logo with loadBitmap,
 * draws the poster on a new canvas with a white bar below it, and places a QR code from
 * createQRCode at the bar's right edge with the logo scaled into its centre. It then writes the
 * title and caption with drawText in the space left of the code. compose separately rounds the
 * corners of any bitmap and flattens them onto white. All sizes in add2Bitmap scale with the
 * poster width.
 */
package com.drateno.android.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.drateno.sdk.kit.YLog;
import com.drateno.share.constants.Yodo1SNSType;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 分享海报的绘制：海报图下方加一条白色信息栏（标题、说明文字和分享链接的二维码，二维码中间可放 logo），
 * 再把整张图做成圆角。
 */
public class YBitmapUtils {
    private static final String TAG = "[YBitmapUtils] ";

    /** 没有海报图时使用的画布大小 */
    private static final int DEFAULT_WIDTH = 720;
    private static final int DEFAULT_HEIGHT = 960;
    /** compose(Bitmap) 的圆角半径（像素） */
    private static final int DEFAULT_CORNER_RADIUS = 16;

    /**
     * 生成海报
     *
     * @param activity    用于读取 assets
     * @param posterPath  海报图片（文件路径或 assets 中的文件名），为空时使用白色画布
     * @param logoPath    二维码中间的 logo（文件路径或 assets 中的文件名），可为空
     * @param description 海报标题文字，可为空
     * @param qrUrl       二维码内容（分享链接），为空时不画二维码
     * @param qrText      二维码旁边的说明文字，可为空
     * @param snsType     分享平台
     */
    public static Bitmap add2Bitmap(Activity activity, String posterPath, String logoPath, String description,
                                    String qrUrl, String qrText, Yodo1SNSType snsType) {
        YLog.d(TAG + "add2Bitmap, poster: " + posterPath + ", logo: " + logoPath + ", url: " + qrUrl + ", snsType: " + snsType);
        Bitmap poster = loadBitmap(activity, posterPath);
        int width = poster != null ? poster.getWidth() : DEFAULT_WIDTH;
        int posterHeight = poster != null ? poster.getHeight() : DEFAULT_HEIGHT;

        // For a 720 x 960 poster this gives margin 30, qrSize 180 and barHeight 240, so the result
        // is 720 x 1200.
        int margin = width / 24;
        int qrSize = width / 4;
        int barHeight = qrSize + 2 * margin;

        Bitmap result = Bitmap.createBitmap(width, posterHeight + barHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        if (poster != null) {
            canvas.drawBitmap(poster, 0, 0, null);
        }

        int textRight = width - margin;
        if (!TextUtils.isEmpty(qrUrl)) {
            Bitmap qr = createQRCode(qrUrl, qrSize);
            if (qr != null) {
                // Example for width 720: qrLeft = 720 - 30 - 180 = 510 and qrTop = 960 + 30 = 990.
                int qrLeft = width - margin - qrSize;
                int qrTop = posterHeight + margin;
                canvas.drawBitmap(qr, qrLeft, qrTop, null);
                Bitmap logo = loadBitmap(activity, logoPath);
                if (logo != null) {
                    // The logo takes a fifth of the QR side, 36 px when qrSize is 180, with its
                    // top-left at 582, 1062 in the example above; the high error correction set in
                    // createQRCode keeps the code readable under it.
                    int logoSize = qrSize / 5;
                    int logoLeft = qrLeft + (qrSize - logoSize) / 2;
                    int logoTop = qrTop + (qrSize - logoSize) / 2;
                    canvas.drawBitmap(logo, null, new Rect(logoLeft, logoTop, logoLeft + logoSize, logoTop + logoSize), null);
                }
                // The text ends one margin left of the QR code; with no URL, or when the QR code
                // fails, it runs to width - margin.
                textRight = qrLeft - margin;
            }
        }

        int textWidth = textRight - margin;
        // This guards very narrow images, where StaticLayout would get a width of zero or less; in
        // the 720 example the text width is 450 with a QR code and 660 without.
        if (textWidth > 0) {
            int y = posterHeight + margin;
            if (!TextUtils.isEmpty(description)) {
                TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.BLACK);
                paint.setTextSize(width / 20f);
                paint.setTypeface(Typeface.DEFAULT_BOLD);
                // y advances by the title's laid-out height so the caption starts below it, half a
                // margin lower.
                y += drawText(canvas, description, paint, margin, y, textWidth);
            }
            if (!TextUtils.isEmpty(qrText)) {
                TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.DKGRAY);
                paint.setTextSize(width / 28f);
                drawText(canvas, qrText, paint, margin, y + margin / 2, textWidth);
            }
        }
        return result;
    }

    /**
     * 圆角半径为 radius 像素的海报，角外填白色（海报保存为 JPEG，不带透明）
     */
    public static Bitmap compose(Bitmap bitmap, int radius) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The anti-aliased rounded rect is an opaque mask; SRC_IN then keeps the bitmap's pixels
        // only inside it, which leaves the corners transparent.
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);

        // The corners are flattened onto white and the masked copy is then recycled; the input
        // bitmap is not recycled, and the caller owns the returned bitmap.
        Bitmap flat = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas flatCanvas = new Canvas(flat);
        flatCanvas.drawColor(Color.WHITE);
        flatCanvas.drawBitmap(result, 0, 0, null);
        result.recycle();
        return flat;
    }

    public static Bitmap compose(Bitmap bitmap) {
        return compose(bitmap, DEFAULT_CORNER_RADIUS);
    }

    /**
     * 黑白二维码，边长 size 像素；生成失败返回 null
     */
    private static Bitmap createQRCode(String content, int size) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // 中间会盖上 logo，使用最高纠错级别
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // Leaves a quiet zone of one module around the code.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            // The matrix can differ from the requested size, so the pixel array uses its real
            // width and height, filled row by row at index y * w + x.
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            YLog.e(TAG + "createQRCode failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * 在 (x, y) 处按宽度 width 换行绘制文字，返回占用的高度
     */
    private static int drawText(Canvas canvas, String text, TextPaint paint, int x, int y, int width) {
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, false);
        canvas.save();
        // Translating inside save/restore lets StaticLayout draw from its own origin without
        // shifting later drawing.
        canvas.translate(x, y);
        layout.draw(canvas);
        canvas.restore();
        return layout.getHeight();
    }

    /**
     * 先按文件路径读取，文件不存在时按 assets 中的文件名读取；都读不到返回 null
     */
    private static Bitmap loadBitmap(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // A file path that exists wins; otherwise the name is tried in assets, and a missing asset
        // throws and returns null.
        if (new File(path).isFile()) {
            return BitmapFactory.decodeFile(path);
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            YLog.d(TAG + "image not found: " + path);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
