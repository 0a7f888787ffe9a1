package com.meltalio.mobileapp;

import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.meltalio.ambjriscore.R;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import backend.BackendServer;

/**
 * The start command (see the report): starts the backend stand-in, points the app at it by the
 * base URL setting, launches the launcher through the Application, prints the texts of the
 * screen it reaches and saves it as target/start-screen.png. Runs only with -Dstart=true;
 * -Ddevice=DEV0001 starts as that activated device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        assumeTrue(Boolean.getBoolean("start"));
        BackendServer server = new BackendServer(new File("stubs/backend"));
        server.start(0);
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            Utils.putPreference(AppSettings.BASE_URL_KEY, server.baseUrl());
            String device = System.getProperty("device");
            if (device != null && !device.isEmpty()) {
                Utils.putPreference("kabi", device);
            }
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(RuntimeEnvironment.getApplication(), InitActivityExtended.class);
            InitActivityExtended activity = Robolectric.buildActivity(InitActivityExtended.class, launcher).setup().get();
            ViewGroup content = activity.findViewById(R.id.content_frame);
            List<String> texts = com.meltalio.ambjriscore.Await.await(() -> {
                List<String> t = LauncherTest.texts(content);
                return t.size() > 1 ? t : null;
            });
            System.out.println("Screen of " + activity.getClass().getSimpleName() + " (server " + server.baseUrl() + "):");
            for (String t : texts) {
                System.out.println("  " + t);
            }
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
