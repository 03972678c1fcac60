package com.drateno.sdk.channel;

import android.content.Context;
import android.content.res.AssetManager;

import com.drateno.android.sdk.Yodo1Application1;
import com.drateno.sdk.adapter.ChannelAdapterFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The app as its GooglePlay build ships it (for tests: {@code @Config(application = ...)}): the
 * manifest's application with the same assets, except that basic.properties names the GooglePlay
 * channel.
 */
public class GooglePlayBuildApplication extends Yodo1Application1 {

    private AssetManager assets;

    @Override
    protected void attachBaseContext(Context base) {
        // As in a new process, the channel's adapters (and their billing client) are made anew;
        // the tests of one run share the factory.
        ChannelAdapterFactory.getInstance().getAllChannelAdapter().remove("GooglePlay");
        super.attachBaseContext(base);
    }

    @Override
    public AssetManager getAssets() {
        // Built once per application; later calls return the same manager.
        if (assets == null) {
            assets = googlePlayAssets(super.getAssets());
        }
        return assets;
    }

    /** A copy of the shipped assets with the GooglePlay build's basic.properties. */
    private static AssetManager googlePlayAssets(AssetManager shipped) {
        try {
            File apk = File.createTempFile("googleplay", ".apk");
            apk.deleteOnExit();
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
                // list("") lists top-level names only. Directories cannot be opened and are
                // skipped, so assets in subfolders are not in the copy.
                for (String name : shipped.list("")) {
                    byte[] content;
                    try (InputStream in = shipped.open(name)) {
                        content = in.readAllBytes();
                    } catch (Exception notAFile) {
                        continue;
                    }
                    if (name.equals("basic.properties")) {
                        Properties properties = new Properties();
                        properties.load(new ByteArrayInputStream(content));
                        properties.setProperty("channel_code", "GooglePlay");
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        // Storing again keeps only the entries, with channel_code set; the file's
                        // comments and key order are lost.
                        properties.store(out, null);
                        content = out.toByteArray();
                    }
                    // Entries go under "assets/" as in an APK, so the manager serves them by their
                    // bare names.
                    zip.putNextEntry(new ZipEntry("assets/" + name));
                    zip.write(content);
                    zip.closeEntry();
                }
            }
            AssetManager assets = new AssetManager();
            assets.addAssetPath(apk.getAbsolutePath());
            return assets;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
