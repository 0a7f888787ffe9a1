package com.meltalio.mobileapp;

import static com.meltalio.ambjriscore.Await.await;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meltalio.ambjriscore.BaseActivity;
import com.meltalio.ambjriscore.MainActivity;
import com.meltalio.ambjriscore.MenuFragment;
import com.meltalio.ambjriscore.R;
import com.meltalio.ambjriscore.core.model.ServiceRequest;
import com.meltalio.ambjriscore.gui.FormBuilder;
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
 * -Ddevice=DEV0001 starts as that activated device; -Dpin=… then logs in with that PIN and
 * -Dmenu=<label> opens that side-menu entry, so the screen shown is that page; -Dtype=… types
 * that text into each of its text fields.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        assumeTrue(Boolean.getBoolean("start"));
        // the device's keystore and the app's crypto provider, for its encrypted preferences
        androidkeystore.AndroidKeyStoreProvider.install();
        java.security.Security.addProvider(new org.spongycastle.jce.provider.BouncyCastleProvider());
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
            BaseActivity activity = Robolectric.buildActivity(InitActivityExtended.class, launcher).setup().get();
            String pin = System.getProperty("pin");
            if (pin != null && !pin.isEmpty()) {
                activity = login(activity, pin);
            }
            String menu = System.getProperty("menu");
            if (menu != null && !menu.isEmpty()) {
                openMenu(activity, menu);
            }
            ViewGroup content = activity.findViewById(R.id.content_frame);
            List<String> texts = await(() -> {
                List<String> t = LauncherTest.texts(content);
                return t.size() > 1 ? t : null;
            });
            String typed = System.getProperty("type");
            if (typed != null && !typed.isEmpty()) {
                type(content, typed);
                texts = LauncherTest.texts(content);
            }
            System.out.println("Screen of " + activity.getClass().getSimpleName() + " (server " + server.baseUrl() + "):");
            for (String t : texts) {
                System.out.println("  " + t);
            }
            // the page's delayed animations (the progress bar's fill and labels) have run when a person looks
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            View root = activity.getWindow().getDecorView();
            if (menu != null && !menu.isEmpty() && content.getChildAt(0) instanceof android.widget.ScrollView) {
                root = ((ViewGroup) content.getChildAt(0)).getChildAt(0); // the whole page, past the screen's end
            }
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

    /** Types the PIN on the launcher's login page and presses its button; returns the home screen it opens. */
    static BaseActivity login(BaseActivity init, String pin) {
        FormBuilder form = init.getMainForm();
        await(() -> form.getLabelViews().get("entra".hashCode()));
        ((EditText) form.getViewMap().get("pin".hashCode())).setText(pin);
        form.getLabelViews().get("entra".hashCode()).performClick();
        Intent next = await(() -> shadowOf(init).getNextStartedActivity());
        BaseActivity home = (BaseActivity) Robolectric.buildActivity(HomeActivityExtended.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Types the text into each text field under the view, as a user would before the screenshot. */
    private static void type(View view, String text) {
        if (view instanceof EditText) {
            ((EditText) view).setText(text);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                type(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** Clicks the side-menu row labelled so and waits for the page it loads. */
    static void openMenu(BaseActivity home, String label) {
        MenuFragment fragment = (MenuFragment) ((HomeActivityExtended) home).getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        ListView list = fragment.getListView();
        View row = null;
        for (int i = 0; i < list.getAdapter().getCount() && row == null; i++) {
            row = clickable(list.getAdapter().getView(i, null, list), label);
        }
        if (row == null) {
            throw new AssertionError("no menu entry " + label);
        }
        ServiceRequest shown = MainActivity.currentRequest;
        row.performClick();
        await(() -> MainActivity.currentRequest != shown ? MainActivity.currentRequest : null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The clickable view that holds a text view showing the label, under the view. */
    private static View clickable(View view, String label) {
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            View v = view;
            while (v != null && !v.hasOnClickListeners()) {
                v = v.getParent() instanceof View ? (View) v.getParent() : null;
            }
            return v;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }
}
