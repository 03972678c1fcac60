/*
 * Builds an ACTION_SEND intent from values collected by the nested Builder and starts it from the
 * given Activity. The Builder's setters only store values. build() copies them into an immutable
 * Yodo1Share, and each shareBySystem() call assembles a fresh intent from those fields.
 */
package com.drateno.sdk.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.drateno.sdk.kit.YLog;

/**
 * 通过系统的 ACTION_SEND 分享文字或文件。指定了目标组件时直接打开该组件，否则打开系统的分享选择框
 * （标题作为选择框的标题）。启动失败时抛出的异常交给调用者处理。
 */
public class Yodo1Share {
    private static final String TAG = "[Yodo1Share] ";

    /**
     * Used unguarded for startActivity, so it must be non-null by the time shareBySystem runs.
     */
    private final Activity activity;
    private final String contentType;
    private final String textContent;
    private final String title;
    private final String componentPackage;
    private final String componentClass;
    private final Uri shareFileUri;

    /**
     * Copies each builder field once. Later setter calls on the same Builder reassign its own
     * fields and leave an already-built instance unchanged.
     */
    private Yodo1Share(Builder builder) {
        this.activity = builder.activity;
        this.contentType = builder.contentType;
        this.textContent = builder.textContent;
        this.title = builder.title;
        this.componentPackage = builder.componentPackage;
        this.componentClass = builder.componentClass;
        this.shareFileUri = builder.shareFileUri;
    }

    public void shareBySystem() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(contentType);
        // TextUtils.isEmpty treats both null and "" as empty, so either leaves EXTRA_TEXT out.
        if (!TextUtils.isEmpty(textContent)) {
            intent.putExtra(Intent.EXTRA_TEXT, textContent);
        }
        if (shareFileUri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, shareFileUri);
            // The receiving app gets temporary read access to the URI. Without the grant, a
            // content URI owned by this app could not be opened by the target.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        YLog.d(TAG + "shareBySystem, type: " + contentType + ", component: " + componentPackage + "/" + componentClass + ", uri: " + shareFileUri);
        // Both names must be non-empty to target a component. For example, a package with an empty
        // class falls through to the chooser.
        if (!TextUtils.isEmpty(componentPackage) && !TextUtils.isEmpty(componentClass)) {
            intent.setComponent(new ComponentName(componentPackage, componentClass));
            activity.startActivity(intent);
        } else {
            // The title is only used here. An explicitly targeted component never sees it.
            activity.startActivity(Intent.createChooser(intent, title));
        }
    }

    /**
     * Every setter returns this for chaining. Unset fields stay null, and no value is checked
     * until shareBySystem uses it.
     */
    public static class Builder {
        private final Activity activity;
        private String contentType;
        private String textContent;
        private String title;
        private String componentPackage;
        private String componentClass;
        private Uri shareFileUri;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * @param contentType MIME 类型，例如 "text/plain"、"image/*"
         */
        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setTextContent(String textContent) {
            this.textContent = textContent;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setShareToComponent(String packageName, String activityClassName) {
            this.componentPackage = packageName;
            this.componentClass = activityClassName;
            return this;
        }

        public Builder setShareFileUri(Uri shareFileUri) {
            this.shareFileUri = shareFileUri;
            return this;
        }

        /**
         * Can be called repeatedly. Each call snapshots the Builder's current values into a new
         * instance.
         */
        public Yodo1Share build() {
            return new Yodo1Share(this);
        }
    }
}
