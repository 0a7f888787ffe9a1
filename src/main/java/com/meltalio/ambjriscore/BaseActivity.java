/*
 * Shared base for the app's screens: it holds the main form builder and an optional detail form,
 * and routes dialogs, permission results, activity results and lifecycle events to them.
 * Permission requests go through four handler objects whose results come back to
 * notifyPermissionGranted and notifyPermissionDenied, which replay whatever action the pending
 * flags remember (scan, crop picker, PDF chooser, file save, page dialog). Dictionary replies are
 * split into value rows, written into bound fields through the target map, and event rows, which
 * are rebuilt and dispatched. Static flags and AppSettings fields carry session, deep-link, theme
 * and device-id state across activities, and resetSessionState and finishSession clear them.
 * Dialogs passed to trackDialog are collected so that onDestroy can dismiss them.
 */
package com.meltalio.ambjriscore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.ListFragment;

import com.meltalio.ambjriscore.request.PinManager;
import com.meltalio.ambjriscore.util.params.store.CachedParamSource;
import com.meltalio.ambjriscore.data.TokenStore;
import com.meltalio.ambjriscore.firebase.PendingNotificationManager;
import com.meltalio.ambjriscore.firebase.FirebaseRegistration;
import com.meltalio.ambjriscore.gui.BaseTextStyle;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.TextFieldDecorator;
import com.meltalio.ambjriscore.gui.LabelWidget;
import com.meltalio.ambjriscore.gui.ThemeManager;
import com.meltalio.ambjriscore.gui.aroundme.AroundMeItem;
import com.meltalio.ambjriscore.gui.events.EventDispatcher;
import com.meltalio.ambjriscore.gui.rows.DictRowsApplier;
import com.meltalio.ambjriscore.gui.location.LocationTracker;
import com.meltalio.ambjriscore.gui.panel.SidePanel;
import com.meltalio.ambjriscore.gui.page.WidgetHelper;
import com.meltalio.ambjriscore.gui.checkbox.RememberMeWidget;
import com.meltalio.ambjriscore.gui.SelectWidget;
import com.meltalio.ambjriscore.model.menu.ERROR_ABOVE_MAX;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.data.model.FieldsetPage;
import com.meltalio.ambjriscore.core.model.Option;
import com.meltalio.ambjriscore.data.model.TableColumn;
import com.meltalio.ambjriscore.data.model.FieldsRowGroup;
import com.meltalio.ambjriscore.model.menu.MenuEntry;
import com.meltalio.ambjriscore.core.model.TableRow;
import com.meltalio.ambjriscore.core.model.ServiceRequest;
import com.meltalio.ambjriscore.model.menu.MenuRoot;
import com.meltalio.ambjriscore.ui.style.rules.FunctionDefinition;
import com.meltalio.ambjriscore.scan.ScanActivity;
import com.meltalio.ambjriscore.scan.ScanResultHandler;
import com.meltalio.ambjriscore.util.App;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.Utils;
import com.meltalio.ambjriscore.util.BackgroundMonitor;
import com.meltalio.ambjriscore.util.callback.CallbackResult;
import com.meltalio.ambjriscore.util.macro.param.ButtonItem;
import com.meltalio.ambjriscore.util.macro.param.StringItem;
import com.meltalio.ambjriscore.util.permission.PhoneStatePermission;
import com.meltalio.ambjriscore.util.permission.ContactsPermissionHandler;
import com.meltalio.ambjriscore.util.permission.StoragePermission;
import com.meltalio.ambjriscore.util.permission.CameraPermission;
import com.meltalio.ambjriscore.util.permission.PermissionCallback;
import com.meltalio.ambjriscore.util.permission.PermissionRequester;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.theartofdev.edmodo.cropper.CropImage;
import com.meltalio.ambjriscore.util.AvatarUtils;

import androidx.documentfile.provider.DocumentFile;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.xms.g.common.ConnectionResult;
import org.xms.g.common.ExtensionApiAvailability;
import org.xms.g.common.ExtensionPlayServicesUtil;
import org.xms.g.utils.GlobalEnvSetting;

/**
 * Subclasses supply the permission flows, the no-account flow, the title and menu settings, the
 * scan activity, the action bar and the App instance through the abstract methods; everything else
 * here is shared by all of them.
 */
public abstract class BaseActivity extends AppCompatActivity implements ActivityCallbacks, PermissionCallback {

	/**
	 * Set by handleFile when the storage permission still has to be asked, so that a later grant
	 * of REQUEST_CODE_500 writes pendingBytes into pendingFile; cleared on every such grant.
	 */
	private boolean pendingUpload;

	/**
	 * The values 0, 1 and 2 match the modes setDrawerLockMode accepts: 2 locks the drawer closed,
	 * while 0 and 1 leave it unlocked.
	 */
	public static final int MODE_NORMAL = 0;

	public static final int MODE_LIST = 1;

	public static final int MODE_DETAIL = 2;

	public static final String SIMPLY_MOBILE_REQUEST = "simplyMobileRequest";
	public static final String EXIT_ACTION = "exit";
	/**
	 * Key of the list that splitByDictRows fills with rows that have no nested dictionary rows;
	 * these become plain field values.
	 */
	public static final String TARGET_MAP_KEY = "tm";
	/**
	 * Key of the list that splitByDictRows fills with rows that carry nested dictionary rows;
	 * these are built and dispatched as events.
	 */
	public static final String EVENT_KEY = "ev";
	public static final String IMAGE_CROP_KEY = "imageCrop";
	/**
	 * Preference key under which loadSavedConfig reads the saved theme configuration through
	 * Utils.getDecryptedPreference.
	 */
	public static final String CONFIG_KEY =  "t@m\u00a3$l_?^";

	/**
	 * Request code passed to the Play services error dialogs in checkPlayServices and
	 * checkApiAvailability.
	 */
	protected static final int PLAY_SERVICES_REQUEST_CODE = 9000;

	/**
	 * Request code used by showKeyguardCredential when it starts the device credential screen.
	 */
	public static final int REQUEST_CODE_CREDENTIAL = 20001;
    public static final int REQUEST_CODE_SETTINGS = 20002;
	/**
	 * Request code of the PDF chooser; onActivityResult opens the picked document when a result
	 * comes back with it.
	 */
	public static final int REQUEST_CODE_PDF = 20003;

    public static final String TAG = BaseActivity.class.getSimpleName();

    public static final int TIMEOUT_MS = 5000;

    /**
     * Works out to 5000 + 999 = 5999 ms.
     */
    public static final int MAX_DELAY_MS    = TIMEOUT_MS + 999;

    /**
     * Same value as the literal 42 that onActivityResult checks for the folder chosen to save a
     * file into.
     */
    public static final int REQUEST_CODE_DEFAULT = 42;

	/**
	 * Static and shared by every instance: set by the date dialog's reset button, read and cleared
	 * by dismissListener, and set back to false each time onCreateDialog builds a date dialog.
	 */
	public static boolean CLEAR_TEXT_ON_DISMISS = false;

	/**
	 * Set by handleDeepLink; while it is true, finishSession resets the session only when
	 * deepLinkPending is also set, and only resetSessionState(true) clears it.
	 */
	public static boolean FROM_DEEP_LINK = false;

    /**
     * Once showFingerprintDialog has shown its alert this stays true, and nothing in this class
     * sets it back, so the alert appears at most once per process.
     */
    protected static boolean OVERLAY_ALERT_SHOWN = false;

    /**
     * Becomes true as soon as a saved configuration string exists, even if parsing it fails
     * afterwards.
     */
    public static boolean CONFIG_LOADED = false;

    /**
     * Page name and layouts remembered by loadPageLayouts so that showPageDialog can run either
     * right away or after the storage permission is granted.
     */
    protected String pageName;

    protected HashMap<String, RelativeLayout> layoutMap;

    /**
     * The around-me field whose panel's map controller receives the around-me replies in
     * applyDictionaryPage.
     */
    public AroundMeItem lastField;

    /**
     * One dialog shared by showProgress, showCustomProgress and dismissProgress;
     * showCustomProgress replaces it with a new instance.
     */
    protected ProgressDialog progressDialog;

    protected FormBuilder mainForm;

    protected PinManager pinManager;

    protected LocationTracker locationTracker;

    protected String cropTitle;

    protected String scanLabel;

    protected String scanValue;

	/**
	 * Set when loadPageLayouts has to ask for the storage permission; a grant of REQUEST_CODE_500
	 * then shows the page dialog first, before the other pending actions.
	 */
	protected boolean pendingPageAuth;

    protected  boolean lockFlag = false;

    /**
     * Marks a session that a deep link started; finishSession uses it to decide whether to reset
     * and whether to resume pending macros.
     */
    public boolean deepLinkPending = false;

	protected boolean flagN5 = false;

    /**
     * Set by startScan and not cleared in this class, so from then on it takes precedence over
     * cropPending in both permission callbacks for REQUEST_CODE_400.
     */
    protected boolean scanPending = false;

	/**
	 * True while the camera permission is being asked for the image picker; a grant then opens the
	 * picker.
	 */
	protected boolean cropPending = false;

	/**
	 * Passed to openPageFromSpec as its circle flag: true gives a fixed 1:1 crop, false a free
	 * crop.
	 */
	protected boolean showPageFlag = true;

    /**
     * Set by setPdfTitle so that a storage grant opens the PDF chooser; handleFile clears it so
     * that its upload wins instead.
     */
    protected boolean pendingPdf = false;

    /**
     * Each handler gets this activity both as context and as callback, so its results arrive in
     * notifyPermissionGranted or notifyPermissionDenied under the handler's request code.
     */
    protected PhoneStatePermission connectivityChecker =
            new PhoneStatePermission(this, this);

    protected CameraPermission imageCropPermission =
            new CameraPermission(this, this);

    protected StoragePermission pdfPermission =
            new StoragePermission(this, this);

    protected ContactsPermissionHandler contactsPermission =
            new ContactsPermissionHandler(this, this);

    /**
     * When true and detailForm exists, the date dialog and its listeners work on detailForm
     * instead of mainForm.
     */
    public boolean detailActive = false;

    protected boolean flagH5 = false;

    /**
     * Bytes waiting to be written; kept across the storage permission request and the folder
     * choice that returns with request code 42.
     */
    public byte[] pendingBytes;

    protected DocumentFile pendingFile;

    /**
     * Every dialog added here is dismissed by dismissAllDialogs, which onDestroy calls.
     */
    public HashSet<Dialog> dialogs = new HashSet<>();

    /**
     * Built anew by each showDetailDialog call and used by the date dialog only while detailActive
     * is true.
     */
    private FormBuilder detailForm;

    /**
     * true when the activity was started for another app (the simply-mobile request).
     */
    public boolean simplyMobile = false;

    protected boolean menuReady = false;

    protected boolean drawerLocked = false;

    /**
     * Tracks whether showLoading or hideLoading ran last.
     */
    protected boolean isLoading = false;

    protected SidePanel sidePanel;

    /**
     * Splits a dictionary field's rows by whether each row has nested dictionary rows of its own;
     * each row lands in exactly one of the two lists.
     */
    private HashMap<String, List<com.meltalio.ambjriscore.core.model.FormField>> splitByDictRows(List<com.meltalio.ambjriscore.core.model.FormField> actions) {
        HashMap<String, List<com.meltalio.ambjriscore.core.model.FormField>> resultMap = new HashMap<>();
        // With null or empty input the map comes back empty, with neither key, so callers get null
        // from get and skip both steps.
        if (actions != null && actions.size() > 0) {
            List<com.meltalio.ambjriscore.core.model.FormField> targetMap = new ArrayList<>();
            List<com.meltalio.ambjriscore.core.model.FormField> event = new ArrayList<>();
            for (com.meltalio.ambjriscore.core.model.FormField action : actions) {
                if (action.getDictRows() != null && action.getDictRows().size() > 0) {
                    event.add(action);
                } else {
                    targetMap.add(action);
                }
            }
            // Both keys are always present once input is non-empty, even when one of the lists
            // ends up empty.
            resultMap.put(EVENT_KEY, event);
            resultMap.put(TARGET_MAP_KEY, targetMap);
        }
        return resultMap;
    }

    /**
     * Returns the token state as the string "true" or "false"; any exception from the check yields
     * "false".
     */
    public static String getFlagString() {
        String flagString = "false";
        try {
            if (Utils.isTokenEnabled(App.getAppContext())) {
                flagString = "true";
            }
        } catch (Exception e) {
            // ignore
        }
        return flagString;
    }

    /**
     * Installation test: getPackageInfo throws NameNotFoundException for a package that is not
     * installed, and that becomes false.
     */
    public static boolean isPlainPayInstalled() {
        PackageManager pm = App.getAppContext().getPackageManager();
        try {
            pm.getPackageInfo("com.meltalio.plainpay.android", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException ex) {
            return false;
        }
    }

    /**
     * Runs after the date dialog closes by any means; if the reset button set
     * CLEAR_TEXT_ON_DISMISS, the current date field's text and its field value are both emptied.
     */
    protected DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {

        @Override
        public void onDismiss(DialogInterface dialog) {
            // The main form is read first and replaced by the detail form only when a detail
            // dialog is active, the same choice onCreateDialog made when it stored the current
            // field id.
            FormBuilder.DateHolder holder = mainForm.getDateHolder(mainForm.getCurrentDateFieldId());
            if (detailActive && detailForm != null) {
                holder = detailForm.getDateHolder(detailForm.getCurrentDateFieldId());
            }
            // Without the flag, dismissing keeps whatever date the field already shows.
            if (holder != null && CLEAR_TEXT_ON_DISMISS) {
                holder.editText.setText("");
                FormField field = mainForm.getFieldByViewId(holder.editText.getId());
                if (detailActive && detailForm != null) {
                    field = detailForm.getFieldByViewId(holder.editText.getId());
                }
                if (field != null) {
                    field.setTextset("");
                }
                // Cleared here so that the next dismissal does not empty a field unless reset is
                // pressed again.
                CLEAR_TEXT_ON_DISMISS = false;
            }

            hideKeyboard();
        }
    };

    public FormBuilder getMainForm() {
        return mainForm;
    }

    /**
     * Writes the picked date into the holder of the current date field and into both the EditText
     * and the field value, using the same main-or-detail choice as dismissListener.
     */
    protected DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            FormBuilder.DateHolder holder = mainForm.getDateHolder(mainForm.getCurrentDateFieldId());
            if (detailActive && detailForm != null) {
                holder = detailForm.getDateHolder(detailForm.getCurrentDateFieldId());
            }
            if (holder != null) {
                // Calendar starts from the current moment, so holder.date keeps today's time of
                // day with the picked year, month and day.
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, monthOfYear);
                c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                holder.date = c.getTime();

                // Keeping the raw parts lets onCreateDialog open the next picker on the date
                // chosen last.
                holder.day = dayOfMonth;
                holder.month = monthOfYear;
                holder.year = year;

                // monthOfYear is zero-based as DatePicker delivers it, and the format adds one:
                // day 5 with monthOfYear 0 becomes "05/01/" followed by the four-digit year.
                SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");

                final String formattedDate = df.format(holder.date);

                holder.editText.setText(formattedDate);
                FormField field = mainForm.getFieldByViewId(holder.editText.getId());
                if (detailActive && detailForm != null) {
                    field = detailForm.getFieldByViewId(holder.editText.getId());
                }

                if (field != null) {
                    field.setTextset(formattedDate);
                }

                hideKeyboard();
            }
        }
    };

    // the negative button of the date dialog marks the field to be cleared on dismiss
    protected DialogInterface.OnClickListener resetClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only the negative button, labelled as reset, marks the field for clearing;
            // dismissListener does the clearing once the dialog closes.
            if (DialogInterface.BUTTON_NEGATIVE == which) {
                CLEAR_TEXT_ON_DISMISS = true;
            }
        }
    };

    /**
     * Opens the image picker at once when the camera permission is held; otherwise it records
     * cropPending so that the grant of REQUEST_CODE_400 opens it.
     */
    public void openImageCrop() {
        if (imageCropPermission.needsRequest()) {
            cropPending = true;
            imageCropPermission.requestPermissions();
        } else {
            cropPending = false;
            CropImage.startPickImageActivity(this);
        }
    }

    public boolean isMainFormEnabled() {
        return mainForm != null ? mainForm.isEnabled() : false;
    }

    /**
     * show becomes the crop shape flag that onActivityResult hands to openPageFromSpec once an
     * image has been picked.
     */
    public void openImageCropWithTitle(boolean show, String title) {
        showPageFlag = show;
        cropTitle = title;
        openImageCrop();
    }

    public boolean isFlagN5Set() {
        return flagN5;
    }

    public void openWebsite() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppSettings.storeUrl));
        startActivity(intent);
    }

    /**
     * Applies a dictionary reply to the main form: its first field's rows are split into plain
     * values, written to the fields bound through the target map of the field with fieldId, and
     * event rows, which are built and dispatched for that field.
     */
    public void applyDictionaryPage(ServiceRequest page, int fieldId) {
        HashMap<String, ArrayList<String>> values = new HashMap<>();
        List<com.meltalio.ambjriscore.core.model.FormField> targetActions = null;
        List<com.meltalio.ambjriscore.core.model.FormField> eventActions = null;
        List<Option> options = null;
        try {
            // Only the first field of the first row of the first fieldset is read; a reply of
            // another shape throws, the exception is swallowed, and both lists stay null so
            // nothing is applied.
            FormField field = (FormField) ((FieldsRowGroup) ((FieldsetPage) page.getFunction().getFunctionElements()
                    .getFieldsets().get(0)).getRows().get(0)).getFieldsRow().get(0);
            // The field's own options travel along so that a bound select can be refilled with
            // them.
            HashMap<String, List<com.meltalio.ambjriscore.core.model.FormField>> split = splitByDictRows(field.getDictRows());
            targetActions = split.get(TARGET_MAP_KEY);
            eventActions = split.get(EVENT_KEY);
            options = field.getOptions();
            // the replies of the around-me map's requests (the places, a place's detail) go to the map
            if (FormField.TYPE_AROUNDME.equals(field.getElement())) lastField.getPanel().mapController.loadResponse(page);
            else if (FormField.TYPE_AROUNDME_POPUP.equals(field.getElement())) lastField.getPanel().mapController.updatePlace2(field);
        } catch (Exception e) {
            // ignore
        }
        // The value map is keyed by each row's key, which applyFieldValues matches against each
        // binding's field reference.
        if (targetActions != null && targetActions.size() > 0) {
            values.putAll(resolveValues(targetActions));
            // When the field with fieldId is missing, a null binding list is passed and
            // applyFieldValues does nothing.
            FormField target = mainForm.getField(fieldId);
            applyFieldValues(values, target != null ? target.getTargetMap() : null, options);
        }
        // Rows are built before the events are dispatched, so handlers can reach the rows just
        // created.
        if (eventActions != null && eventActions.size() > 0) {
            new DictRowsApplier(mainForm).buildRows(fieldId, eventActions);
            new EventDispatcher(mainForm).dispatch(fieldId, eventActions);
        }
    }

    /**
     * Text and style of each dictionary row, by the row's key: the style is the row's type, or
     * "default" to keep the field's own.
     */
    private HashMap<String, ArrayList<String>> resolveValues(List<com.meltalio.ambjriscore.core.model.FormField> rows) {
        HashMap<String, ArrayList<String>> values = new HashMap<>();
        for (com.meltalio.ambjriscore.core.model.FormField row : rows) {
            ArrayList<String> value = new ArrayList<>();
            // Index 0 holds the text and index 1 the style; applyFieldValues reads them in that
            // order.
            value.add(row.getValue());
            value.add(row.getTypeValue() != null ? row.getTypeValue() : "default");
            values.put(row.getKey(), value);
        }
        return values;
    }

    /**
     * True only when that package is installed and this app is not itself that package.
     */
    public boolean isSimplyMobileInstalled() {
        PackageManager pm = getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo("com.meltalio.simplymobile", PackageManager.GET_ACTIVITIES);
            installed = !getPackageName().equals("com.meltalio.simplymobile");
        } catch (PackageManager.NameNotFoundException e) {
            // ignore
        }
        return installed;
    }

    /**
     * Sets the menu fragment's width to a share of the shorter screen side: 0.5 on tablets, 0.8
     * otherwise.
     */
    protected void setMenuWidth(ListFragment fragment) {
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        int heightPixels = getResources().getDisplayMetrics().heightPixels;
        double ratio;
        // the menu takes a share of the shorter screen side
        if (AppSettings.IS_TABLET) {
            getResources().getDimension(R.dimen.slidingmenu_offset_tablet);
            ratio = 0.5;
        } else {
            getResources().getDimension(R.dimen.slidingmenu_offset);
            ratio = 0.8;
        }
        // Example: a 1080 x 1920 phone gives 1080 * 0.8 = 864 px; a 1600 x 2560 tablet gives 1600
        // * 0.5 = 800 px.
        double side = widthPixels >= heightPixels ? heightPixels : widthPixels;
        int width = (int) (side * ratio);
        try {
            // Before the fragment has a view, or with parameters of another class, this throws and
            // the width is left unchanged.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) fragment.getView().getLayoutParams();
            layoutParams.width = width;
            fragment.getView().setLayoutParams(layoutParams);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Refills a select field: its options are cleared first, and only a Spinner view gets the new
     * list, headed by a placeholder entry at index 0.
     */
    protected void setSelectOptions(FormField field, View view, List<Option> options) {
        // For views other than a Spinner the field ends up with no options.
        field.getOptions().clear();
        if (options == null || options.size() == 0) {
            options = new ArrayList<>();
        }
        if (view instanceof Spinner) {
            try {
                // A missing mandatory attribute counts as false.
                boolean mandatory = field.getMandatory() == null ? false : Boolean.parseBoolean(field.getMandatory());
                String placeholder = mandatory ? getString(R.string.spinner_select_value_text) : "";
                // A mandatory field's placeholder carries the prompt text, an optional one an
                // empty label; with [A, B] the list becomes [placeholder, A, B], and the selection
                // goes to the placeholder. The insert goes into the caller's list when it was
                // non-empty.
                options.add(0, new Option(placeholder, "", "true"));
                field.getOptions().addAll(options);
                SelectWidget.SelectAdapter adapter = (SelectWidget.SelectAdapter) ((Spinner) view).getAdapter();
                adapter.clear();
                adapter.addAll(options);
                adapter.setItems(options);
                ((Spinner) view).setSelection(0);
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * Writes each value from a dictionary reply into the form field its binding names, choosing
     * how by the field's element type; a bound label with no value shows the not-available text.
     */
    protected void applyFieldValues(HashMap<String, ArrayList<String>> values, List<ERROR_ABOVE_MAX> fieldBinding, List<Option> options) {
        if (fieldBinding != null) {
            Map<Integer, View> views = mainForm.getViewMap();
            Map<Integer, FormField> fields = mainForm.getFieldMap();
            Map<Integer, View> secondaryViews = mainForm.getSecondaryViewMap();
            Map<Integer, FormField> secondaryFields = mainForm.getSecondaryFieldMap();
            // The form is handed the whole binding list before the values are written.
            mainForm.applyTargetMap(fieldBinding);
            for (ERROR_ABOVE_MAX binding : fieldBinding) {
                // Views and fields are keyed by the hash code of the source name, so the four maps
                // are looked up with the same key.
                View view = views.get(binding.getFieldSource().hashCode());
                FormField field = fields.get(binding.getFieldSource().hashCode());
                View secondaryView = secondaryViews.get(binding.getFieldSource().hashCode());
                FormField secondaryField = secondaryFields.get(binding.getFieldSource().hashCode());
                // The secondary maps are used only when the main ones lack the view or the field
                // and the secondary ones hold both; otherwise both are null and the binding is
                // skipped.
                if (view == null || field == null) {
                    if (secondaryView != null && secondaryField != null) {
                        view = secondaryView;
                        field = secondaryField;
                    } else {
                        view = null;
                        field = null;
                    }
                }
                // A binding whose reference has no value only affects labels, through the
                // not-available branch below.
                if (values != null && values.containsKey(binding.getFieldReference())) {
                    if (view != null && field != null) {
                        ArrayList<String> value = values.get(binding.getFieldReference());
                        String text = value.get(0);
                        String style = value.get(1);
                        // Labels take the value's style, or keep their subtype when the style is
                        // "default", then are restyled together with their parent layout.
                        if ("label".equals(field.getElement())) {
                            if ("default".equals(style)) {
                                style = field.getSubtype();
                            }
                            field.setSubtype(style);
                            View label = mainForm.applyStyle(view, new LabelWidget(style));
                            mainForm.applyStyle((LinearLayout) label.getParent(), new LabelWidget(true, style));
                            // The field's html attribute decides whether the text is rendered as
                            // HTML or shown as plain text.
                            if (field.getHtml() != null && Boolean.parseBoolean(field.getHtml())) {
                                ((TextView) label).setText(Utils.fromHtmlText(text));
                            } else {
                                ((TextView) label).setText(text);
                            }
                            field.setLabel(text);
                        } else if ("image".equals(field.getElement())) {
                            try {
                                // The text is taken as the image address; a view that is not an
                                // ImageView, or a failed load, is ignored.
                                ImageView image = (ImageView) view;
                                field.setImageUrl(text);
                                mainForm.loadImage(image, field);
                            } catch (Exception e) {
                                // ignore
                            }
                        } else if ("textfield".equals(field.getElement())) {
                            // Text fields are restyled with the value's style, or with their own
                            // subtype for "default", before the text is set, so that
                            // configureEditText runs on the restyled view.
                            boolean editable = mainForm.isEditable(field);
                            if (!"default".equals(style)) {
                                RelativeLayout parent = (RelativeLayout) view.getParent();
                                mainForm.applyStyle(parent, new TextFieldDecorator(style, "textfield_edittext_lay", false, editable));
                                mainForm.configureEditText(field, (EditText) view);
                            } else {
                                RelativeLayout parent = (RelativeLayout) view.getParent();
                                mainForm.applyStyle(parent, new TextFieldDecorator(field.getSubtype(), "textfield_edittext_lay", false, editable));
                                mainForm.configureEditText(field, (EditText) view);
                            }
                            ((EditText) view).setText(text);
                            field.setTextset(text);
                        } else if ("select".equals(field.getElement()) && "select".equals(style)) {
                            // A select is refilled from the dictionary field's options only when
                            // the row's style is "select"; other styles leave the select
                            // untouched.
                            setSelectOptions(field, view, options);
                        } else if ("widget_static".equals(field.getElement())) {
                            // Static widgets receive the text through the form itself.
                            mainForm.setWidgetValue(view, text);
                        } else if (mainForm.getSelectWidgets().containsKey(view)) {
                            // Any other view registered as a select widget gets the text as its
                            // field value and then refreshes from it.
                            SelectWidget widget = (SelectWidget) mainForm.getSelectWidgets().get(view);
                            if (widget != null) {
                                field.setTextset(text);
                                widget.refresh();
                            }
                        }
                    }
                } else if (view != null && field != null && "label".equals(field.getElement())) {
                    // A bound label that gets no value shows and stores the not-available message
                    // instead of keeping stale text.
                    TextView label = (TextView) mainForm.applyStyle(view, new LabelWidget(field.getSubtype()));
                    label.setText(getResources().getString(R.string.msg_not_available));
                    field.setLabel(getResources().getString(R.string.msg_not_available));
                }
            }
        }
    }

	/**
	 * Inserts one device contact with the given name, phone and mail in a single batch, then
	 * reports success or failure in a dialog.
	 */
	public void addWhatsAppContact(String nome, String phone, String mail) {

        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

        // The raw contact comes first with no account type or name, which keeps it on the device;
        // the data rows that follow point back to it.
        ops.add(ContentProviderOperation.newInsert(android.provider.ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());

        // Each data row refers to the raw contact through back reference 0, the index of the first
        // operation; rows are added only for non-null values.
        if (nome != null) {
            ops.add(ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
                            0)
                    .withValue(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(
                            ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                            nome).build());

        }

        if (phone != null) {
            //numero telefono
            ops.add(ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
                            0)
                    .withValue(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
                            phone)
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
                            ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                    .build());
        }
        if (mail != null) {
            //mail
            ops.add(ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
                            0)
                    .withValue(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Email.DATA, mail)
                    .withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK)
                    .build());
        }
        // applyBatch runs all operations together; any exception shows the failure dialog instead.
        try {
            getContentResolver().applyBatch(
                    ContactsContract.AUTHORITY, ops);
            showContactAddedDialog(true, nome);
        } catch (Exception e) {
            showContactAddedDialog(false, nome);
        }
    }

    public abstract void onPermissionsGrantedFlow();
    public abstract void onPostPermissionFlow();
    public abstract void onNoAccountFlow();

    public abstract void onPageTitleChanged(String title);

    public abstract MenuRoot getFormSetting();

    /**
     * Hooks with empty bodies here; subclasses override the ones they need.
     */
    public void onFormChanged(FormBuilder form) {

    }

    public void onFormItemSelected(List<com.meltalio.ambjriscore.core.model.FormField> actions, FormBuilder form) {
    }

    public void onFormReady(FormBuilder form) {
    }

    /**
     * Initializes the theme only when ThemeManager has no instance: the saved configuration is
     * tried first and the bundled template only when that yields null.
     */
    protected void loadConfigIfMissing() {
        if (ThemeManager.getInstance() == null) {
            FunctionDefinition config = loadSavedConfig();
            if (config == null) {
                loadTemplateFromAssets(this);
            }
        }
    }

	/**
	 * On the Google build the push token is fetched only after the Play services check passes;
	 * that check shows a recovery dialog or finishes the activity otherwise.
	 */
	public void initPlayServices() {
        //controlla se è installato GMS
        if (GlobalEnvSetting.isGoogle() && checkApiAvailability(this)) {
            fetchPushToken();
        } else if (GlobalEnvSetting.isHms()) {
            GlobalEnvSetting.huaweiAgConnectExists();
        }
	}

	/**
	 * The token arrives asynchronously; a failed task is logged and leaves the stored token
	 * unchanged.
	 */
	public void fetchPushToken() {
		try {
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
                if (!task.isSuccessful()) {
                    Log.w(TAG, "getInstanceId failed", task.getException());
                    return;
                }

                // Get new Instance ID token
                String token = task.getResult().getToken();

                // The token is kept in AppSettings so that registration made later in the session
                // can read it.
                AppSettings.lastCaption = token;
                // a token that arrives after the session started is registered now
                if (AppSettings.sessionStarted) {
                    FirebaseRegistration.sendEvent(HomeActivity.currentRequest2);
                }
            });


		} catch (Exception e) {
			// ignore
		}
	}

	/**
	 * Returns true only when Play services are available; a user-recoverable error shows the error
	 * dialog, any other error finishes the activity, and both return false.
	 */
	public boolean checkPlayServices() {
		int resultCode = ExtensionPlayServicesUtil.isGooglePlayServicesAvailable(this);

		if (resultCode != ConnectionResult.getSUCCESS()) {
			if (ExtensionPlayServicesUtil.isUserRecoverableError(resultCode)) {
				ExtensionPlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_REQUEST_CODE).show();
			} else {
				finish();
			}

			return false;
		}

		return true;
	}

	/**
	 * Same check as checkPlayServices through the availability API; context must be an Activity,
	 * because the dialog is built with it cast.
	 */
	public boolean checkApiAvailability(Context context) {
		ExtensionApiAvailability googleApiAvailability = ExtensionApiAvailability.getInstance();
		int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(context);
		if (resultCode != ConnectionResult.getSUCCESS()) {
			if (googleApiAvailability.isUserResolvableError(resultCode)) {
				googleApiAvailability.getErrorDialog((Activity) context, resultCode, PLAY_SERVICES_REQUEST_CODE).show();
			} else {
				finish();
			}

			return false;
		} else {
			return true;
		}
	}

    protected abstract Class<? extends Activity> getScanActivityClass();

    /**
     * The listener does nothing, so the dialog only closes.
     */
    public void showEmptyServerError() {
        showErrorDialog(getErrorTitle(), getString(R.string.error_empty_server_answer), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
    }

    /**
     * The progress dialog is dismissed first so that it does not cover the error; the alert cannot
     * be cancelled, only closed with its OK button, and its title comes from AppSettings.appTitle.
     */
    public void showErrorDialog(String title, String message, final DialogInterface.OnClickListener listener) {
        dismissProgress();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog d = builder.create();
        d.setTitle(AppSettings.appTitle);
        d.setMessage(message);
        d.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", listener);
        d.setCancelable(false);
        trackDialog(d);
        d.show();
    }

	/**
	 * Shown only while the app is in the foreground and only once, guarded by OVERLAY_ALERT_SHOWN;
	 * any failure while showing is swallowed.
	 */
	public void showFingerprintDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.app_name));
		builder.setMessage(R.string.fingerprint_dismission_label);
		builder.setIcon(R.drawable.launcher_icon);
		builder.setNeutralButton(R.string.button_confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
		AlertDialog d = builder.create();
        try {
            if (!App.isInForeground() || OVERLAY_ALERT_SHOWN) {
                return;
            } else {
                OVERLAY_ALERT_SHOWN = true;
            }
            trackDialog(d);
            d.show();
        } catch (Throwable th) {
            // ignore
        }
	}

    /**
     * Skipped when the app is not in the foreground.
     */
    public void showAlreadyInstalledDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(R.string.alert_msg_simplymobile_already_installed);
        builder.setIcon(R.drawable.launcher_icon);
        builder.setNeutralButton(R.string.button_confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog d = builder.create();
        try {
            if (!App.isInForeground()) {
                return;
            }
            trackDialog(d);
            d.show();
        } catch (Throwable th) {
            // ignore
        }
    }

	public void showServerError() {
		showErrorDialog(getErrorTitle(), getString(R.string.error_empty_server_answer), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
	}

	/**
	 * Ignores null dialogs; the set keeps each one once, so tracking the reused progress dialog
	 * again adds nothing.
	 */
	public void trackDialog(AlertDialog dialog) {
		if (this.dialogs != null && dialog != null) {
			try {
				this.dialogs.add(dialog);
			} catch (Exception e) {
				// ignore
			}
		}
	}

	/**
	 * Shows the page remembered by loadPageLayouts.
	 */
	protected void showPageDialog() {
		WidgetHelper.showPage(pageName, null, layoutMap, this);
	}

	/**
	 * Copies cells of the long-pressed table row into the form fields bound by the references: a
	 * binding's reference is matched against column names, and the column's id is the index of the
	 * cell in the row.
	 */
	public void copyListItem(final AdapterView<?> adapterView, View view, int position, List<ERROR_ABOVE_MAX> get, Map<Integer, View> budgeElemntMap, Map<Integer, FormField> formfieldValues, List<TableColumn> target) {
		// Prendi riga selezionata
		List<String> row = ((TableRow) adapterView.getAdapter().getItem(position)).getRow();

		// With no bindings nothing is copied and no toast appears.
		if (get != null && get.size() > 0) {

			for (ERROR_ABOVE_MAX referenceField : get) {
				// Bindings whose target view or field is missing are skipped.
				View map = budgeElemntMap.get(referenceField.getFieldSource().hashCode());
				FormField toField = formfieldValues.get(referenceField.getFieldSource().hashCode());

				if (map != null && toField != null) {
					String referenceName = referenceField.getFieldReference();

					// scorrere param e confronvare nome
					for (TableColumn formparam : target) {
						// Every column whose name equals the reference is applied, so duplicate
						// names write more than once and the last one wins.
						if (referenceName.equals(formparam.getName())) {
							// se conforme, prendere indice di destinazione e metterlo nel field
							String data = row.get(Integer.parseInt(formparam.getId()));
							if (map instanceof EditText) {
								if ("money".equals(toField.getType())) {
									// Money keeps digits only and reads them as cents: "1.234,56"
									// becomes 123456, divided by 100 gives "1234.56"; "-5,00"
									// gives "5.00". A value with no digits makes parseDouble
									// throw, which nothing here catches.
									double tempValue = Double.parseDouble(data.replaceAll("[^0-9]", ""));
									DecimalFormat formatter = new DecimalFormat("0.00");
									DecimalFormatSymbols otherSymbols = formatter.getDecimalFormatSymbols();
									otherSymbols.setDecimalSeparator('.');
									formatter.setDecimalFormatSymbols(otherSymbols);
									data = formatter.format(tempValue / 100);

								}
								((EditText) map).setText(data);
								toField.setTextset(data);
							} else if (map instanceof Spinner) {
								// A spinner moves to the first item whose value equals the cell;
								// with no match both the selection and the field value stay
								// unchanged.
								try {
									Adapter adapt = ((Spinner) map).getAdapter();
									ArrayAdapter<Option> adapter = (ArrayAdapter<Option>) adapt;
									for (int i = 0; i < adapter.getCount(); i++) {
										Option item = adapter.getItem(i);
										if (data.equals(item.getValue())) {
											((Spinner) map).setSelection(i);
											toField.setTextset(data);
											break;
										}
									}
								} catch (Exception e) {
									// ignore
								}
							} else {
								// Other views are updated only when they are registered select
								// widgets, which redraw from the field value.
								if (mainForm.getSelectWidgets().containsKey(map)) {
									SelectWidget adapter = (SelectWidget) mainForm.getSelectWidgets().get(map);
									if (adapter != null) {
										toField.setTextset(data);
										adapter.refresh();
									}
								}
							}
						}
					}
				}

			}

			// The confirmation toast is cancelled after 1400 ms, shorter than the LENGTH_SHORT
			// duration.
			final Toast a = Toast.makeText(this, getResources().getString(R.string.listview_longpress_data_copy), Toast.LENGTH_SHORT);

			a.show();

			Handler handler = new Handler();

			handler.postDelayed(new Runnable() {

				@Override

				public void run() {

					a.cancel();

				}

			}, 1400);
		}
	}

	/**
	 * Dismisses the progress dialog before the error toast so the message is not hidden behind it.
	 */
	public void showFileError() {
		dismissProgress();
		Toast.makeText(this, getResources().getString(R.string.chooser_openfile_text_error), Toast.LENGTH_LONG).show();
	}

    /**
     * Prepares an upload choice: free crop for images, the given title, and pendingPdf set so that
     * a storage grant opens the PDF chooser.
     */
    public void setPdfTitle(final String title) {
        showPageFlag = false;
        cropTitle = title;
        pendingPdf = true;
        showActionDialog();
    }

    /**
     * Shows a full-width dialog with two buttons, one for a PDF and one for an image, colored by
     * the theme's default button style when AppSettings provides a background color.
     */
    private void showActionDialog() {
        Dialog d = new Dialog(this);

        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(buildActionButtons(d));
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        WindowManager.LayoutParams lp = wmlp;
        Window window = d.getWindow();
        // The current window attributes are copied so that only width and height change.
        lp.copyFrom(window.getAttributes());
        //This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        if (AppSettings.dialogBackgroundColor != null) {
            window.setBackgroundDrawable(new ColorDrawable(BaseTextStyle.parseColorOrTransparent(AppSettings.dialogBackgroundColor)));
        }
        d.show();
    }

    /**
     * Both buttons have width 0 and weight 1, so they share the row equally, each 60 dp high.
     */
    private View buildActionButtons(final Dialog d) {

        String backgroundColor = ThemeManager.getStyle("button", "default").getBackgroundColor();

        String fontColor = ThemeManager.getStyle("button", "default").getFontColor();

        LinearLayout ll = new LinearLayout(this);
        ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ll.setGravity(Gravity.CENTER_HORIZONTAL);

        Button openPdfButton = new Button(this);
        openPdfButton.setText(getString(R.string.send_pdf));
        ll.addView(openPdfButton);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, FormBuilder.dpToPx(60), 1);
        params.setMargins(FormBuilder.dpToPx(5), FormBuilder.dpToPx(5), 0, FormBuilder.dpToPx(5));
        openPdfButton.setLayoutParams(params);
        openPdfButton.setAllCaps(false);
        // The theme color is multiplied onto the button's own background, so the system shape is
        // kept and only tinted.
        openPdfButton.getBackground().setColorFilter(BaseTextStyle.parseColorOrTransparent(backgroundColor), PorterDuff.Mode.MULTIPLY);
        openPdfButton.setTextColor(BaseTextStyle.parseColorOrTransparent(fontColor));
        openPdfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is cancelled before the next step starts so that it does not stay
                // behind the chooser or the permission prompt.
                if (d != null) d.cancel();

                // Without the storage permission the chooser waits for the grant, which sees
                // pendingPdf set by setPdfTitle.
                if (pdfPermission.needsRequest()) {
                    pdfPermission.requestPermissions();
                } else {
                    openPdfChooser();
                }
            }
        });

        Button openCropButton = new Button(this);
        openCropButton.setText(getString(R.string.send_image));
        LinearLayout.LayoutParams paramsCrop = new LinearLayout.LayoutParams(0, FormBuilder.dpToPx(60), 1);
        paramsCrop.setMargins(FormBuilder.dpToPx(5), FormBuilder.dpToPx(5), FormBuilder.dpToPx(5), FormBuilder.dpToPx(5));
        openCropButton.setLayoutParams(paramsCrop);
        openCropButton.getBackground().setColorFilter(BaseTextStyle.parseColorOrTransparent(backgroundColor), PorterDuff.Mode.MULTIPLY);
        openCropButton.setTextColor(BaseTextStyle.parseColorOrTransparent(fontColor));
        openCropButton.setAllCaps(false);
        ll.addView(openCropButton);
        openCropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The image path goes through openImageCrop and its own permission check.
                if (d != null) d.cancel();

                openImageCrop();
            }
        });

        return ll;
    }

    /**
     * Asks for a single openable PDF; the result returns to onActivityResult under
     * REQUEST_CODE_PDF.
     */
    private void openPdfChooser() {
        Intent intent = new Intent();
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/pdf"});
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.select_pdf)), REQUEST_CODE_PDF);
    }


    /**
     * Saves bytes into the chosen document, keeping both first so that a missing storage
     * permission can be asked and the save replayed from notifyPermissionGranted.
     */
    public void handleFile(DocumentFile item, byte[] fileData) {

        pendingFile = item;
        pendingBytes = fileData;
        dismissProgress();
        if (pdfPermission.needsRequest()) {
            // pendingPdf is cleared so that the grant performs this save rather than opening the
            // PDF chooser; a pending page dialog would still come first.
            pendingUpload = true;
            pendingPdf = false;
            pdfPermission.requestPermissions();
            return;
        }

        pendingUpload = false;
        // A failed write shows the file error toast.
        if (!Utils.writeBytesToFileSafe(this, item, fileData)) {
            showFileError();
        }
    }

	/**
	 * Starts the crop screen on the picked image: with circle true the crop is fixed to 1:1,
	 * otherwise it auto-zooms and the initial crop window covers the whole image; rotation is
	 * allowed in both.
	 */
	protected void openPageFromSpec(Uri contentUri, boolean circle) {
		CropImage.ActivityBuilder spec = CropImage.activity(contentUri);

		if (circle) {
			spec.setAspectRatio(1, 1);
			spec.setFixAspectRatio(true);
			spec.setAllowRotation(true);
		} else {
			spec.setAutoZoomEnabled(true);
			spec.setInitialCropWindowPaddingRatio(0f);
			spec.setAllowRotation(true);

		}
		spec.start(this);
	}

	/**
	 * Opens the chat for the configured number through the messaging app's web link, only when an
	 * activity in that app resolves the intent.
	 */
	protected void openWhatsAppChat() {
		if (AppSettings.whatsAppNumber != null && !"".equals(AppSettings.whatsAppNumber)) {
			try {
				// Plus signs and spaces are removed: "+12 345" becomes "12345".
				String number = AppSettings.whatsAppNumber.replace("+", "").replace(" ", "");
				Intent sendIntent = new Intent("android.intent.action.VIEW");
				String msg = "https://api.whatsapp.com/send?phone=" + number;
				sendIntent.setPackage("com.whatsapp");
				sendIntent.setData(Uri.parse(msg));
				if (sendIntent.resolveActivity(getPackageManager()) != null) {
					startActivity(sendIntent);
				}
			} catch (Exception e) {
				// ignore
			}
		}
	}

	/**
	 * Acts only when a focused view with a window token exists; any failure is swallowed.
	 */
	public void hideKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (this.getCurrentFocus() != null && this.getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromInputMethod(this.getCurrentFocus().getWindowToken(), 0);
				imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
			}
		} catch (Exception e) {
			// ignore
		}
	}

	public void setLockFlag(boolean lockFlag) {
		this.lockFlag = lockFlag;
	}

	public boolean isLockFlag() {
		return lockFlag;
	}

	/**
	 * True when a contact with the configured number exists; an empty or missing number returns
	 * false without a query.
	 */
	public boolean hasWhatsAppContact() {
		if (AppSettings.whatsAppNumber != null && !"".equals(AppSettings.whatsAppNumber)) {
			// The number is URI-encoded before it is appended to the phone lookup URI.
			Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(AppSettings.whatsAppNumber));
			String[] projection = new String[] { BaseColumns._ID, ContactsContract.PhoneLookup.NUMBER, ContactsContract.PhoneLookup.DISPLAY_NAME };
			Cursor cursor = getContentResolver().query(lookupUri, projection, null, null, null);

			try {
				if (cursor.moveToFirst()) {
					return true;
				} else {
					return false;
				}

			} finally {
				if (cursor != null) {
					cursor.close();
				}

			}
		} else {
			return false;
		}
	}

    /**
     * Window settings made before the content view is set: the page resizes above the keyboard.
     */
    protected void prepareWindow() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Both paths share progressDialog; showLoading uses the variant without a visible dim.
     */
    public void showLoading() {
        isLoading = true;
        showProgress(false);
    }

    public void hideLoading() {
        isLoading = false;
        dismissProgress();
    }

    /**
     * Unset colors leave the status bar alone; unparsable ones become transparent through
     * parseColorOrTransparent.
     */
    protected void applyStatusBarColor() {
        if (AppSettings.statusBarColor != null) {
            getWindow().setStatusBarColor(BaseTextStyle.parseColorOrTransparent(AppSettings.statusBarColor));
        }
    }

    public void requestOverlayPermission() {
        // only for Android 29 and up
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The dialog appears only while the overlay permission is missing; it cannot be
            // cancelled, and its button opens the settings page for this package.
            if (!Settings.canDrawOverlays(this)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.app_name);
                builder.setMessage(R.string.permission_overlay);
                builder.setIcon(R.drawable.launcher_icon);
                builder.setPositiveButton(R.string.button_impostazioni, (dialog, which) -> openOverlaySettings(dialog, which));
                builder.setCancelable(false);
                AlertDialog d = builder.create();
                trackDialog(d);
                d.show();
            }
        }
    }

    /**
     * The settings screen is started from App's current activity rather than from this instance.
     */
    private void openOverlaySettings(DialogInterface dialog, int which) {
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.fromParts("package", getPackageName(), null));
        App.getCurrentActivity().startActivity(intent);
    }


    /**
     * A label that is exactly "$CB2MSG" is replaced by the value of the last callback result;
     * other labels, or no result, leave it unchanged.
     */
    public void fillLabelPlaceholder(FormField field) {
        if (field != null) {
            com.meltalio.ambjriscore.core.model.FormField action = CallbackResult.getLastResult();
            if (field.getLabel() != null && field.getLabel().equals("$CB2MSG")) {
                if (action != null) {
                    field.setLabel(action.getValue());
                }
            }
        }
    }

	public void showKeyguardCredential() {
		KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		Intent intent = mKeyguardManager.createConfirmDeviceCredentialIntent("Hey there!", "Please...");
		// No intent comes back when no secure lock screen is set up, and then nothing is started.
		if (intent != null) {
			startActivityForResult(intent, REQUEST_CODE_CREDENTIAL);
		}
	}

	public void refreshForm() {
		mainForm.reload();

	}

	/**
	 * Reads the asset "page_error_" + message + ".json"; null when that asset cannot be read.
	 */
	public String getErrorPage(String message) {

		return readJsonAsset("page_error_", message);

	}

	/**
	 * The page argument is not used; the main form refreshes its current page, when it exists.
	 */
	@Override
	public void onPageRefresh(ServiceRequest page) {
		if (mainForm != null) {
			mainForm.refreshPage();
		}
	}

	public boolean hasFormData() {
		return mainForm.hasData();
	}

	public void fetchData() {
		mainForm.fetchData();
	}

    /**
     * Fills AppSettings.deviceId once, trying in turn a stored preference, the telephony
     * identifier, an encrypted preference and finally 15 random digits; the result is saved and
     * copied to terminalId.
     */
    @SuppressLint("MissingPermission")
    public static void initDeviceId(Context context) {
        // A non-empty id already set skips the whole method.
        if (AppSettings.deviceId == null || "".equals(AppSettings.deviceId)) {

            TelephonyManager mTelephonyMgr;
            mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // A non-empty stored value is taken as the id before the telephony identifier is
            // tried.
            String stored = Utils.getPreference("sskk", "");

            if (stored != null && !"".equals(stored)) {
                AppSettings.deviceId = stored;
            }
            // The telephony identifier is kept only when it parses as an integer; a null, a
            // missing permission or any other exception clears the id.
            if (AppSettings.deviceId == null || AppSettings.deviceId.trim().length() == 0) {
                try {
                    AppSettings.deviceId = mTelephonyMgr.getDeviceId();

                    // rejects identifiers that are not numeric
                    BigInteger i = new BigInteger(AppSettings.deviceId);

                } catch (Exception e) {
                    AppSettings.deviceId = null;
                }
            }

            // The encrypted preference is read with an empty default, so nothing saved leads to
            // the random branch.
            if (AppSettings.deviceId == null || AppSettings.deviceId.trim().length() == 0) {
                AppSettings.deviceId = Utils.getDecryptedPreference("k11kAK1k11k", "");
                if (AppSettings.deviceId == null || AppSettings.deviceId.trim().length() == 0) {
                    StringBuilder sb = new StringBuilder();
                    SecureRandom random = new SecureRandom();
                    // Each of the 15 characters is a digit drawn by SecureRandom, so the id still
                    // passes the numeric rule above.
                    for (int i = 0; i < 15; i++) {
                        sb.append("0123456789".charAt(random.nextInt(10)));
                    }
                    AppSettings.deviceId = sb.toString();
                }
            }
            // Saving every outcome means later launches find the same id in the encrypted
            // preference.
            if (AppSettings.deviceId != null) {
                Utils.saveStringPair("k11kAK1k11k", AppSettings.deviceId );
            }
            AppSettings.terminalId = AppSettings.deviceId;
        }
    }


    /**
     * Ends the current session: flags go back to false, the active config returns to the base one,
     * and cached requests, menu and responses held statically by other activities are dropped.
     */
    public static void resetSessionState(boolean all) {

        // Only a full reset also forgets that the session came from a deep link.
        if (all) {
            FROM_DEEP_LINK = false;

        }
        AppSettings.sessionStarted = false;
        AppSettings.sessionVerified = false;
        AppSettings.activeConfig = AppSettings.baseConfig;

        FormBuilder.enabled3 = false;

        CachedParamSource.resetRegistry();
        TokenStore.reset();
        FirebaseRegistration.sentToServer = false;
        InitActivity.currentResponse = null;
        MainActivity.currentRequest = null;
        HomeActivity.cachedMenu = null;
        HomeActivity.currentRequest2 = null;

    }

    /**
     * Replaces any progress dialog with a new one without dim and without cancel, showing the
     * given title in a custom layout.
     */
    public void showCustomProgress(String title) {

        dismissProgress();
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        progressDialog.setCancelable(false);
        try {
            trackDialog(progressDialog);
            progressDialog.show();
            // The layout is set after show, and the text view is looked up only after that; any
            // failure leaves the dialog as it is.
            progressDialog.setContentView(R.layout.custom_progressdialog);
            TextView text = progressDialog.findViewById(R.id.progressBarTextView);
            text.setText(title);
        } catch (Exception e) {
            // ignore
        }
    }

	/**
	 * Stores the page and its layouts, then shows it at once or, when the storage permission is
	 * missing, sets pendingPageAuth so that the grant shows it.
	 */
	public void loadPageLayouts(String pageName, HashMap<String, RelativeLayout> layoutMap) {
		this.pageName = pageName;
		this.layoutMap = layoutMap;
		if (this.pdfPermission.needsRequest()) {
            this.pendingPageAuth = true;
			this.pdfPermission.requestPermissions();
		} else {
			this.showPageDialog();
		}

	}

    /**
     * The asset name is the page name followed by AppSettings.isHidden and ".json".
     */
    public String getPageJson(String pageName) {

        return readJsonAsset(pageName, AppSettings.isHidden);
    }

    public String getAuthPage() {
        return getPageJson("auth_");
    }

    public String readJsonAsset(String pageName, String ext) {
        return readAssetText(pageName + ext + ".json");
    }

	/**
	 * Reads a whole asset as text in 256-byte chunks; returns null when the asset cannot be opened
	 * or read. toString decodes with the platform default charset.
	 */
	protected String readAssetText(String fileName) {
		AssetManager mag = getAssets();
		final int BUFFER_SIZE = 256;
		byte[] buffer = new byte[BUFFER_SIZE];
		int length = 0;
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		String text = null;
		try {
			InputStream inputStream = mag.open(fileName);
			// read returns -1 at the end of the stream, which ends the loop; a 0-byte read keeps
			// it going.
			while ((length = inputStream.read(buffer)) >= 0) {
				outputStream.write(buffer, 0, length);
			}
			outputStream.flush();
			text = outputStream.toString();
			outputStream.close();
			inputStream.close();
			return text;
		} catch (IOException e) {
			// ignore
		}
		return text;
	}

	/**
	 * Remembers the label and the scan value, then starts the scan activity when the camera
	 * permission is held; otherwise the grant of REQUEST_CODE_400 calls this again with the same
	 * values.
	 */
	public void startScan(String label, String scanValue2) {
        scanPending = true;
        this.scanLabel = label;
        this.scanValue = scanValue2;

		if (!imageCropPermission.needsRequest()) {
			Intent i = new Intent(this, getScanActivityClass());
			i.addCategory(Intent.CATEGORY_DEFAULT);
			i.putExtra("RESULT_DISPLAY_DURATION_MS", 0L);
			i.putExtra("label", label);
			Hashtable<String, Integer> h = ScanActivity.requestCodes;
			// requestCodes must hold a "default" entry, used when the scan value has no code of
			// its own.
			int resultCode = h.get("default").intValue();
			// The request code identifies the scan mode, and onActivityResult checks it against
			// ScanActivity.MODE_IDS.
			startActivityForResult(i, h.containsKey(this.scanValue) ? h.get(this.scanValue) : resultCode);
		} else {
            imageCropPermission.requestPermissions();
		}
	}


	/**
	 * Hides the keyboard first so that it does not stay over the drawer.
	 */
	public void closeDrawer(boolean exit) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (this.getCurrentFocus() != null && this.getCurrentFocus().getWindowToken() != null) {
			imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

		try {
			DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
			// Closes the drawer when it is open, otherwise opens it only when exit is true.
			if (drawer != null && drawer.isDrawerOpen(Gravity.START)) {
				drawer.closeDrawer(Gravity.START);
			} else if (drawer != null && exit) {
                drawer.openDrawer(Gravity.START);
            }
		} catch (Exception e1) {
			// ignore
		}
	}

    /**
     * Builds the date dialog for the field with this id, taking the holder from the detail form
     * while a detail dialog is active; a field with no holder gets no dialog.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        FormBuilder.DateHolder holder = mainForm.getDateHolder(id);
        if (detailActive && detailForm != null) {
            holder = detailForm.getDateHolder(id);
        }
        if (holder != null) {
            hideKeyboard();
            // Cleared at each build so that a reset left over from an earlier dialog does not
            // empty this field.
            CLEAR_TEXT_ON_DISMISS = false;
            // Remembering the current field id lets the listeners, which are shared by all date
            // fields, find this field's holder again.
            if (detailActive && detailForm != null) {
                detailForm.setCurrentDateFieldId(id);
            } else {
                mainForm.setCurrentDateFieldId(id);
            }
            // The picker opens on the date held for the field.
            DatePickerDialog dialog = new DatePickerDialog(this, dateListener, holder.year, holder.month, holder.day);
            // The negative button is the reset; together with dismissListener it empties the
            // field.
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.datedialog_reset_button), resetClickListener);
            dialog.setOnDismissListener(dismissListener);
            return dialog;
        }
        return null;
    }

    /**
     * Tracked dialogs are dismissed before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        dismissAllDialogs();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of the menu key is handled, and only while the form's menu is
        // enabled; it closes an open drawer or else opens it.
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0) {
            if (mainForm != null && mainForm.isMenuEnabled()) {
                closeDrawer(true);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Without an account only onNoAccountFlow runs; otherwise the monitor, foreground state, debug
     * check, current activity and location tracker are brought up in that order.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (!App.accountMissing) {

            try {
                // The monitor is started only when it exists and reports ready; any exception is
                // swallowed so the resume continues.
                if (getAppInstance().getMonitor() != null && getAppInstance().getMonitor().isReady()) {
                    getAppInstance().getMonitor().start();
                    getAppInstance().pauseMonitor();
                }
            } catch (Exception e) {
                // ignore
            }

            App.onResumed();
            InitActivity.checkDebugging(this);
            // Registering this activity as current lets code such as openOverlaySettings reach it
            // through App.
            App.setCurrentActivity(this);
            // Starts the location tracker, which onPause stops again.
            refreshPdfView();
        } else {
            onNoAccountFlow();

        }
    }

    public void refreshPdfView() {
        if (locationTracker != null) {
            locationTracker.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();

        getAppInstance().pauseMonitor();
    }

    public abstract App getAppInstance();

    /**
     * A scan started by startScan comes back with its mode's request code (ScanActivity.MODE_IDS):
     * the page's field that asked for that scanner is filled from the SCAN_RESULT, as the mode
     * reads it (scan_cf one code, posqrcodedm a PagoPA QR, the others positional slices).
     */
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // picked is null unless the result is RESULT_OK with data that carries a URI, so each
        // branch that needs it skips a cancelled pick.
        Uri picked = resultCode == RESULT_OK && data != null ? data.getData() : null;
        // 42 is the same value as REQUEST_CODE_DEFAULT; the picked URI is a folder tree, and the
        // pending bytes are saved into it.
        if (requestCode == 42 && picked != null) {
            // the folder chosen for the PDF a request returned (FetchTask): saved there and opened
            handleFile(DocumentFile.fromTreeUri(this, picked), pendingBytes);
        } else if (requestCode == REQUEST_CODE_PDF && picked != null) {
            // A single picked PDF is opened in a viewer.
            openPdfDocument(DocumentFile.fromSingleUri(this, picked));
        } else if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && picked != null) {
            // showPageFlag chooses the crop shape: true gives a 1:1 crop.
            openPageFromSpec(picked, showPageFlag);
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // the cropped photo becomes the avatar of the menu's header
            String image = AvatarUtils.extractImageFromResult(this, data, resultCode, false);
            if (image != null) {
                AvatarUtils.applyAvatarResult(this, AvatarUtils.buildAvatarHeader(this, getFormSetting()), image);
            }
        }
        // This scan part runs after the branches above, whatever they did; it stops unless the
        // result is RESULT_OK and the request code is one of the MODE_IDS values.
        if (resultCode != RESULT_OK || !ScanActivity.MODE_IDS.containsValue(requestCode)) return;
        String result = data.getStringExtra("SCAN_RESULT");
        for (FormField field : mainForm.getFieldMap().values()) {
            // Only fields whose scanner equals the scan value saved by startScan are filled, and
            // every such field is filled, not just the first.
            if (!scanValue.equals(field.getScanner())) continue;
            if (requestCode == ScanActivity.MODE_IDS.get(ScanActivity.MODE_SCAN_CF)) ScanResultHandler.handleSingleField(this, field, result, mainForm);
            else if (requestCode == ScanActivity.MODE_IDS.get(ScanActivity.MODE_POSQRCODEDM)) ScanResultHandler.handlePagoPaScan(this, field, result, mainForm);
            else ScanResultHandler.fillFormFields(this, field, mainForm.getViewMap(), mainForm.getFieldMap(), result);
        }
    }


    /**
     * Opens the chat when the messaging app is installed; otherwise sends the user to a store page
     * for it. Nothing happens without a configured number.
     */
    protected void openWhatsApp() {
        if (AppSettings.whatsAppNumber == null || "".equals(AppSettings.whatsAppNumber)) {
            return;
        }
        int whatsAppInstalled = 0;
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            whatsAppInstalled = 1;
        } catch (PackageManager.NameNotFoundException e) {
            // ignore
        }
        if (whatsAppInstalled != 0) {
            openWhatsAppChat();
        } else {
            try {
                // Devices of the brand named in the literal get a web store page; all others get
                // the market URI.
                if (Build.BRAND.equals("BlackBerry")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://appworld.blackberry.com/webstore/content/2360"));
                    startActivity(intent);
                } else {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.whatsapp"));
                    startActivity(i);
                }
            } catch (Exception e1) {
                // ignore
            }
        }
    }

    /**
     * Opens a call to AppSettings.skypeName when the calling app is installed, otherwise its store
     * page; the argument is not used in building the intent.
     */
    protected void openSkypeCallNumber(String contact) {
        PackageManager pm = getPackageManager();
        boolean skypeInstalled;
        try {
            pm.getPackageInfo("com.skype.raider", PackageManager.GET_ACTIVITIES);
            skypeInstalled = true;
        } catch (PackageManager.NameNotFoundException ex) {
            skypeInstalled = false;
        }
        try {
            if (skypeInstalled) {

                String skypename = AppSettings.skypeName;

                Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("skype:" + skypename + "?call"));
                startActivity(sendIntent);
            } else {
                if (Build.BRAND.equals("BlackBerry")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://appworld.blackberry.com/webstore/content/26382880"));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.skype.raider"));
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Confirming adds a contact named after the app title with the configured number; cancelling
     * does nothing.
     */
    protected void showWhatsAppAddDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setIcon(R.drawable.launcher_icon);
        builder.setMessage(getString(R.string.msg_whatsapp_dialog_add_contact));
        builder.setPositiveButton(R.string.msg_procedi, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                addWhatsAppContact(AppSettings.appTitle + " HelpDesk WhatsApp", AppSettings.whatsAppNumber, "helpdesk@support.example");
            }
        });
        builder.setNegativeButton(R.string.msg_annulla, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog dialog = builder.create();
        trackDialog(dialog);
        dialog.show();
    }

    /**
     * The message is the success or failure string with the contact name filled into its format
     * placeholder.
     */
    protected void showContactAddedDialog(final boolean sucess, String nome) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));

        builder.setIcon(R.drawable.launcher_icon);

        if (sucess) {
            builder.setMessage(String.format(getString(R.string.msg_whatsapp_dialog_contact_added_ok), nome));
        } else {
            builder.setMessage(String.format(getString(R.string.msg_whatsapp_dialog_contact_added_ko), nome));
        }

        builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog = builder.create();
        trackDialog(dialog);
        dialog.show();
    }

    public void setFlagH5(boolean value) {
        this.flagH5 = value;
    }


  	/**
  	 * Asks before copying a table row into the form; on yes it copies, closes the list dialog when
  	 * there is one, and lets the main form update its fields.
  	 */
  	public void showCopyConfirm(final AdapterView<?> adapterView, final View view, final int position, final List<ERROR_ABOVE_MAX> get, final Map<Integer, View> budgeElemntMap, final Map<Integer, FormField> formfieldValues, final List<TableColumn> target, final Dialog d) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.app_name));
		builder.setMessage(R.string.dialog_targetmap_alert);
		builder.setIcon(R.drawable.launcher_icon);
		builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                copyListItem(adapterView, view, position, get, budgeElemntMap, formfieldValues, target);
                // a list on the page itself has no dialog to close
                if (d != null) {
                    d.dismiss();
                }
                if (mainForm != null) {
                    mainForm.updateFields(true, null);
                }
            }
        });
		builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
		AlertDialog dialog = builder.create();
		trackDialog(dialog);
		dialog.show();
	}

    public void setDetailActive(boolean value) {
        this.detailActive = value;
    }

    /**
     * Only modes 0, 1 and 2 are acted on: 2 locks the drawer closed and the others unlock it; any
     * other value is ignored.
     */
    public void setDrawerLockMode(int mode) {
        switch (mode) {
            case 0:
			/* Fall through */
            case 1:
			/* Fall through */
            case 2:
                try {
                    DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                    // With no drawer in the layout the else branch throws, and the exception is
                    // swallowed.
                    if (drawer != null && mode == 2) {
                        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    } else {
                        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED);
                    }
                } catch (Exception e) {
                    // ignore
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onShowProgress() {
        showProgress(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the first result decides; an empty result array, as from an interrupted request,
		// counts as a denial.
		if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
			this.notifyPermissionGranted(requestCode);
		} else {
			this.notifyPermissionDenied(requestCode);
		}
	}

    /**
     * Request codes PermissionRequester.REQUEST_CODE_300/400/500/600 belong to the connectivity,
     * image crop, file and contacts handlers respectively, which request under those constants.
     */
    @Override
    public void notifyPermissionDenied(int requestCode) {
        // A denied connectivity permission still shows the settings dialog and then continues with
        // onPermissionsGrantedFlow.
        if (requestCode == PermissionRequester.REQUEST_CODE_300) {
            connectivityChecker.showSettingsDialog();
            onPermissionsGrantedFlow();
        } else if (requestCode == PermissionRequester.REQUEST_CODE_400) {
            // With a scan pending the settings dialog is offered; with a crop pending the picker
            // opens anyway; otherwise the main form handles the denial.
            if (scanPending) {
                imageCropPermission.showSettingsDialog();
            } else if (cropPending) {
               CropImage.startPickImageActivity(this);
            } else {
                mainForm.onPermissionDenied(requestCode);
            }
        } else if (requestCode == PermissionRequester.REQUEST_CODE_500) {
            pdfPermission.showSettingsDialog();
        } else if (requestCode == PermissionRequester.REQUEST_CODE_600) {
            // For contacts the settings dialog appears only when the handler reports that no
            // request is needed.
            if (!contactsPermission.needsRequest()) {
                contactsPermission.showSettingsDialog();
            }
        }
	}

    @Override
    public void notifyPermissionGranted(int requestCode) {
        // Order matters: the device id is set before the connectivity dialogs close and before
        // pending notifications are scheduled 1000 ms later and the flow continues.
        if (requestCode == PermissionRequester.REQUEST_CODE_300) {
            BaseActivity.initDeviceId(this);
            connectivityChecker.dismissDialogs();
            PendingNotificationManager.schedulePendingDisplay(this, 1000);
            onPostPermissionFlow();
        } else if (requestCode == PermissionRequester.REQUEST_CODE_400) {
            // The scan, or else the crop picker, is replayed from the state kept when the
            // permission was asked; without either, the form handles the grant.
            if (scanPending) {
                startScan(scanLabel, scanValue);
            } else if (cropPending) {
                CropImage.startPickImageActivity(this);
            } else {
                mainForm.onPermissionGranted(requestCode);
            }
        } else if (requestCode == PermissionRequester.REQUEST_CODE_500) {
            // Page dialog wins over the PDF chooser, which wins over a pending upload.
            if (pendingPageAuth) {
                showPageDialog();
            } else if (pendingPdf) {
                openPdfChooser();
            } else if (pendingUpload) {
                handleFile(pendingFile, pendingBytes);
            }
            // All flags are cleared after any grant so that a later grant for the same code does
            // not replay the action.
            pendingUpload = false;
            pendingPageAuth = false;
            pendingPdf = false;
        } else if (requestCode == PermissionRequester.REQUEST_CODE_600) {
            // A contacts grant continues straight to the messaging app, as handleContactsAction
            // does when no request is needed.
            openWhatsApp();
        }
    }

    protected void handleContactsAction() {
        if (contactsPermission.needsRequest()) {
            contactsPermission.requestPermissions();
        } else {
            openWhatsApp();
        }
    }

    /**
     * The flow is applied only when flow settings are loaded and a main form exists.
     */
    public void notifyFormSettings(String flowId) {
        if (flowId != null && AppSettings.flowSettings != null && mainForm != null) {
            mainForm.applyFlow(flowId);
        }
    }

    /**
     * Shows the shared progress dialog unless the activity is destroyed: overlay true dims the
     * screen at 0.5, false sets the dim flag with amount 0 so nothing visibly darkens.
     */
    public void showProgress(boolean overlay) {

        if (!isDestroyed()) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
            }
            progressDialog.setCancelable(false);
            try {
                if (!overlay) {
                    progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    progressDialog.getWindow().setDimAmount(0.0f);
                } else {
                    progressDialog.getWindow().setDimAmount(0.5f);
                    progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
            } catch (Exception e1) {
                // ignore
            }
            try {
                // A dialog already showing is not shown again, so repeated calls only change the
                // dim and the background.
                if (!progressDialog.isShowing()) {
                    trackDialog(progressDialog);
                    progressDialog.show();
                    progressDialog.setContentView(R.layout.progress_dialog);
                    progressDialog.setInverseBackgroundForced(true);
                }
                // The window background becomes transparent so that only the layout's own content
                // is visible.
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            } catch (Exception e) {
                // ignore
            }

        }
    }

    public String getErrorTitle() {
        return getString(R.string.alert_title_error);
    }

    /**
     * Chooses the next page from the callback result: the APPROVED page when the result's key is
     * APPROVED and such a page exists, the CANCELLED page for any other non-null result, or else
     * the first key the HashMap yields, whose order is not insertion order.
     */
    @Override
    public ServiceRequest selectEntry(HashMap<String, ServiceRequest> pages) {
        com.meltalio.ambjriscore.core.model.FormField value = CallbackResult.getLastResult();
        ServiceRequest page = null;

        if (pages != null && !pages.isEmpty()) {

            // Example: a result keyed APPROVED with pages holding only CANCELLED falls to the
            // second branch and returns the CANCELLED page.
            if (value != null && CallbackResult.Status.APPROVED.toString().equals(value.getKey())
                    && pages.containsKey(CallbackResult.Status.APPROVED.toString())) {
                page = pages.get(CallbackResult.Status.APPROVED.toString());
            } else if (value != null && pages.containsKey(CallbackResult.Status.CANCELLED.toString())) {
                page = pages.get(CallbackResult.Status.CANCELLED.toString());
            } else {
                Optional<String> opt = pages.keySet().stream().findFirst();

                // get the first element of the optional which is the first key found
                if (opt != null && opt.isPresent()) {
                    page = pages.get(opt.get());
                }
            }
        }

        // With no map, an empty map or no match, the page is parsed from the JSON that pinManager
        // loads for AppSettings.isHidden.
        if (page == null) {
            page = new Gson().fromJson(pinManager.loadJson(AppSettings.isHidden), ServiceRequest.class);

        }
        return page;
    }


    /**
     * Looks through every fieldset, row and field of the page for a static remember-me widget and
     * lets it run; returns true as soon as one reports done, false otherwise.
     */
    public boolean showFormDialog(ServiceRequest page) {

        if (page != null && page.getFunction() != null) {
            MenuEntry functionValues = page.getFunction().getFunctionElements();
            List<FieldsetPage> fieldsets = functionValues != null && functionValues.getFieldsets() != null ? functionValues.getFieldsets() : null;

            if (fieldsets != null) {
                boolean done = false;
                for (FieldsetPage fieldset : fieldsets) {
                    if (done) {
                        break;
                    }

                    if (fieldset != null && fieldset.getRows() != null) {
                        List<FieldsRowGroup> rows = fieldset.getRows();
                        for (FieldsRowGroup row : rows) {
                            if (done) {
                                break;
                            }
                            if (row != null && row.getFieldsRow() != null) {
                                List<FormField> fields = row.getFieldsRow();
                                for (FormField field : fields) {
                                    // Both the element "widget_static" and the widget type
                                    // "widget_rememberme" must match.
                                    if (field != null && field.getElement() != null && "widget_static".equals(field.getElement())
                                            && field.getWidgetTypeId() != null && "widget_rememberme".equals(field.getWidgetTypeId())) {
                                        RememberMeWidget popup = new RememberMeWidget(field, this, page.getFunctionName(), mainForm);
                                        // The done flag ends the field loop here and the row and
                                        // fieldset loops at their next check, so at most one
                                        // widget completes.
                                        done = popup.handleRememberMe(false, false);
                                        if (done) {
                                            break;
                                        }

                                    }

                                }
                            }
                        }

                    }
                }
                return done;
            }
        }
        return false;
    }

    /**
     * Safe to call when nothing is showing; failures of dismiss are swallowed.
     */
    @Override
    public void dismissProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Opens an existing document with a PDF viewer picked through a chooser, granting read access
     * to its URI; a missing document does nothing.
     */
    public void openPdfDocument(DocumentFile document) {
        dismissProgress();
        if (document != null) {
            try {
                if (document.exists()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // NO_HISTORY keeps the viewer out of the back stack once the user leaves it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(document.getUri(), MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf"));
                    Intent chooser = Intent.createChooser(intent, getString(R.string.chooser_openfile_text));
                    Toast.makeText(this, getResources().getString(R.string.chooser_openfile_text_displayok), Toast.LENGTH_LONG).show();
                    // On API 24 and up the read grant is also placed on the chooser intent itself.
                    if (Build.VERSION.SDK_INT >= 24) {
                        chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        // no viewer available: offer to search one in the store
                        Uri uri = Uri.parse("market://search?q=pdf&c=apps");
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    }
                }
            } catch (Exception e) {
                // ignore
            }
        }
    }

	public abstract void customizeActionBar(View toolbar);

	/** Hook for a change of page of a multi-page form; DocumentScanActivity overrides it. */
	public void onFormPageChanged(FormBuilder form, int page, boolean validate) {
	}

	/** Hook for a push opened by the user; PushActivity overrides it. */
	public void onPushOpened(ServiceRequest data) {
	}

	/** Hook for a push message handed to the screen; PushActivityExtended overrides it. */
	public void onMessageReceived(com.meltalio.ambjriscore.firebase.NotificationPayload message, int action, boolean keepPolling) {
	}

	/** The "list" action of a pending push: loads the push list page (second part of the theme's pushnotification_list_url). */
	public void showPendingList() {
		if (AppSettings.pushNotificationListUrl != null && mainForm != null) {
			mainForm.getHelper().sendRequest(null, AppSettings.pushNotificationListUrl, "GET", null, "json");
		}
	}

	/** The "copy" action of a pending push: its code goes into the text field in focus. */
	public void applyCode(String code) {
		if (getCurrentFocus() instanceof EditText) {
			((EditText) getCurrentFocus()).setText(code);
		}
	}

	/**
	 * Clears a static widget only when both its view and field exist and the field's element is
	 * "widget_static".
	 */
	protected void clearWidget(int id) {
		FormField field = mainForm.getField(id);
		View view = mainForm.getFieldView(id);
		if (view == null || field == null || !"widget_static".equals(field.getElement())) {
			return;
		}
		mainForm.clearWidget(view);

	}

    /**
     * Builds a detail form for the page inside a full-width dialog; both forms get the dialog, and
     * it is added to dialogs so that onDestroy dismisses it.
     */
    public void showDetailDialog(ServiceRequest page) {
        dismissProgress();
        detailForm = new FormBuilder(this, pinManager);
        Dialog d = new Dialog(this);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);

        detailForm.setDialog(d);
        mainForm.setDialog(d);
        // When the page builds no view the dialog is shown without content.
        View detailView = detailForm.buildView(page, true);
        if (detailView != null)
            d.setContentView(detailView);

        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        WindowManager.LayoutParams lp = wmlp;
        Window window = d.getWindow();
        lp.copyFrom(window.getAttributes());
        //This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        if (AppSettings.dialogBackgroundColor != null) {
            window.setBackgroundDrawable(new ColorDrawable(BaseTextStyle.parseColorOrTransparent(AppSettings.dialogBackgroundColor)));
        }
        dialogs.add(d);
        d.show();
    }

    /**
     * Handles only VIEW intents whose host is "simplymobile" and that carry a query. The session is
     * reset while FROM_DEEP_LINK stays set, then the whole URI is passed to the macros as
     * scheme_params, so the reset does not clear it.
     */
    protected boolean handleDeepLink(Intent intent) {
        // The whole link is saved as the scheme_params macro only after the session has been
        // reset.
        String appLinkAction = intent.getAction();
        Uri appLinkData = intent.getData();
        // getHost is called on the data URI, and only the exact host "simplymobile" is accepted.
        if (appLinkAction != null && Intent.ACTION_VIEW.equals(appLinkAction) && appLinkData != null && appLinkData.getHost().equals("simplymobile") && appLinkData.getQuery() != null) {
            FROM_DEEP_LINK = true;
            deepLinkPending = true;
            // reset session state
            resetSessionState(false);
            CachedParamSource macros = new CachedParamSource(this, false, mainForm);
            ButtonItem<String> value;
            value = new StringItem();
            value.setValue(appLinkData.toString());
            macros.save(value, "scheme_params");
            return true;
        }
        return false;
    }

    /**
     * A session started from a deep link is reset only while deepLinkPending is set; any other
     * session is always reset.
     */
    public void finishSession(boolean all) {
        if (FROM_DEEP_LINK) {
            if (deepLinkPending) {
                BaseActivity.resetSessionState(all);
            }
        } else {
            BaseActivity.resetSessionState(all);
        }
        // Pending macros resume only when no other activity was started and a deep link is
        // pending; the started flag is then cleared for the next session.
        if (!BackgroundMonitor.activityStarted && deepLinkPending) {
            CachedParamSource.resumePending();
        }
        BackgroundMonitor.activityStarted = false;
    }

    /**
     * Showing dialogs are dismissed and removed through the iterator; the set is then cleared, so
     * hidden ones are forgotten too.
     */
    public void dismissAllDialogs() {
        if (this.dialogs != null && !this.dialogs.isEmpty()) {
            try {
                Iterator<Dialog> it = this.dialogs.iterator();

                while (it.hasNext()) {
                    Dialog dialog = it.next();
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        it.remove();
                    }
                }
                this.dialogs.clear();
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * Starts the launch activity as a new task and then ends the whole process immediately, so
     * nothing runs after exit.
     */
    protected void restartApp(Context c) {
        if (c != null) {
            Intent mStartActivity = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
            Intent mainIntent = Intent.makeRestartActivityTask(mStartActivity.getComponent());
            c.startActivity(mainIntent);
            Runtime.getRuntime().exit(0);
        }
    }

    public boolean getFlagH5() {
        return flagH5;
    }


    /**
     * Reads the bundled template.json and initializes ThemeManager with it; only an IOException is
     * swallowed, and a parse failure propagates.
     */
    public static void loadTemplateFromAssets(Context context) {
        AssetManager mag = context.getAssets();
        final int BUFFER_SIZE = 256;
        byte[] buffer = new byte[BUFFER_SIZE];
        int length = 0;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            InputStream inputStream = mag.open("template.json");
            while ((length = inputStream.read(buffer)) >= 0) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();
            String text = outputStream.toString();
            outputStream.close();
            inputStream.close();

            FunctionDefinition config = new Gson().fromJson(text, FunctionDefinition.class);
            ThemeManager.initialize(config);

        } catch (IOException e) {
            // ignore
        }
    }

    /**
     * The monitor is paused before super.onPause; the location tracker started in onResume is
     * stopped afterwards.
     */
    @Override
    protected void onPause() {
        if (getAppInstance() != null) {
            getAppInstance().pauseMonitor();
        }
        super.onPause();
        App.onPaused();
        if (locationTracker != null) {
            locationTracker.stop();
        }
    }

    /**
     * Returns the parsed saved configuration and initializes the theme with it; returns null when
     * no value is saved or parsing fails, which sends loadConfigIfMissing to the asset template.
     */
    protected static FunctionDefinition loadSavedConfig() {
        FunctionDefinition config = null;
        String savedConfig = Utils.getDecryptedPreference(CONFIG_KEY, null);
        if (savedConfig != null) {
            // The flag is set before parsing, so it stays true even when the saved string turns
            // out unparsable.
            CONFIG_LOADED = true;
            try {
                config = new Gson().fromJson(savedConfig, FunctionDefinition.class);
                try {
                    ThemeManager.initialize(config);
                } catch (Exception e) { }
            } catch (Exception e) { }
        }
        return config;
    }

    /**
     * Stops the device operation that a page started (the card read of the mag_read action);
     * the page stays as it was.
     */
    public void abortOperation(FormBuilder form) {
        com.meltalio.ambjriscore.util.card.reader.CardReader.stop();
    }

}
