package com.meltalio.ambjriscore.gui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.meltalio.ambjriscore.BaseActivity;
import com.meltalio.ambjriscore.model.menu.MenuRoot;
import com.meltalio.ambjriscore.request.PinManager;
import com.meltalio.ambjriscore.util.App;

import java.lang.reflect.Proxy;
import java.util.List;

/**
 * A plain screen for the page engine's tests: the abstract hooks of BaseActivity do nothing.
 */
public class FormHostActivity extends BaseActivity {

    @Override
    public void onPermissionsGrantedFlow() {
    }

    @Override
    public void onPostPermissionFlow() {
    }

    @Override
    public void onNoAccountFlow() {
    }

    @Override
    public void onPageTitleChanged(String title) {
    }

    @Override
    public MenuRoot getFormSetting() {
        return null;
    }

    @Override
    protected Class<? extends Activity> getScanActivityClass() {
        return null;
    }

    @Override
    public App getAppInstance() {
        return getApplication() instanceof App ? (App) getApplication() : null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void customizeActionBar(View toolbar) {
    }

    /** The page built last is the screen's form, as the app's activities keep the one they build. */
    @Override
    public void onFormReady(FormBuilder form) {
        mainForm = form;
    }

    /** A presenter that keeps the arguments of every sendRequest the page engine makes. */
    public static PinManager recordingPresenter(List<Object[]> sent) {
        return (PinManager) Proxy.newProxyInstance(PinManager.class.getClassLoader(),
                new Class<?>[]{PinManager.class}, (proxy, method, args) -> {
                    if ("sendRequest".equals(method.getName())) {
                        sent.add(args);
                    }
                    return null;
                });
    }

    /** The first view of the type in the tree under view (itself included), or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Builds the stand-in's page stubs/backend/pages/{name}.json on a new host screen; its requests go to sent. */
    public static FormBuilder showStandInPage(String name, List<Object[]> sent) throws java.io.IOException {
        FormHostActivity activity = org.robolectric.Robolectric.buildActivity(FormHostActivity.class).setup().get();
        FormBuilder form = new FormBuilder(activity, recordingPresenter(sent));
        String json = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/backend/pages/" + name + ".json")),
                java.nio.charset.StandardCharsets.UTF_8);
        activity.setContentView(form.buildView(new com.google.gson.Gson().fromJson(json, com.meltalio.ambjriscore.core.model.ServiceRequest.class), false));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        return form;
    }
}
