package com.meltalio.ambjriscore.gui;

import android.app.Activity;
import android.content.res.Resources;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;


import com.meltalio.ambjriscore.gui.render.WidgetRenderer;
import com.meltalio.ambjriscore.gui.action.ActionDispatcher;
import com.meltalio.ambjriscore.gui.aroundme.MapController;
import com.meltalio.ambjriscore.gui.crossMoney.CarouselConfig;
import com.meltalio.ambjriscore.gui.personalizza_tagli.PersonalizzaTagliView;
import com.meltalio.ambjriscore.gui.form.InnerLayout;
import com.meltalio.ambjriscore.gui.row.BottomBarBuilder;
import com.meltalio.ambjriscore.gui.signature.SignatureSection;
import com.meltalio.ambjriscore.gui.feed.SlideFeedBuilder;
import com.meltalio.ambjriscore.BaseActivity;
import com.meltalio.ambjriscore.R;
import com.meltalio.ambjriscore.calendar.Validator;
import com.meltalio.ambjriscore.core.model.Option;
import com.meltalio.ambjriscore.core.model.ServiceRequest;
import com.meltalio.ambjriscore.core.model.TableRow;
import com.meltalio.ambjriscore.data.model.FieldsRowGroup;
import com.meltalio.ambjriscore.data.model.FieldsetPage;
import com.meltalio.ambjriscore.data.model.ListTable;
import com.meltalio.ambjriscore.gui.checkbox.CheckBoxWidget;
import com.meltalio.ambjriscore.gui.support.ToggleState;
import com.meltalio.ambjriscore.gui.widget.FingerprintHandler;
import com.meltalio.ambjriscore.gui.support.ScrollOffsetState;
import com.meltalio.ambjriscore.model.menu.ERROR_ABOVE_MAX;
import com.meltalio.ambjriscore.model.menu.MenuEntry;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.request.PinManager;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.cache.ImageCache;
import com.meltalio.ambjriscore.util.macros.MacroResult;
import com.meltalio.ambjriscore.util.macros.MacroValidator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The page engine: builds the views of a server page from its fieldsets and rows, one per field,
 * keeps the maps of views and fields, runs the field macros and sends the collected values.
 */
public class FormBuilder {

    // display helpers

    /**
     * Runs the action of a tapped group item as a button does: the page is validated and sent with
     * the item's action, method and parameters.
     */
    public void configure(com.meltalio.ambjriscore.core.model.FormField item) {
        sendDefaultRequest(item.getActionParams(), FormField.ENABLE_VALUE.equals(item.getOverview()), item.getAction(), item.getMethod(), item.getListDisablingValidationFields());
    }

    /** Space in pixels between the cells of a button group: 2dp when the cells have a border, else none. */
    public int getSpacing(boolean showBorder, FormField field) {
        return showBorder ? dpToPx(2) : 0;
    }

    /** The rows of the last field_visibility group passed to setItems; each row's actionParams name the fields it shows. */
    private List<com.meltalio.ambjriscore.core.model.FormField> visibilityRows;

    /** Keeps the rows of a field_visibility group and applies the selected value. */
    public void setItems(List<com.meltalio.ambjriscore.core.model.FormField> rows, String value) {
        this.visibilityRows = rows;
        selectByValue(value);
    }

    /**
     * Shows the fields named by the actionParams of the row whose value equals value and hides
     * those of the other rows; a field named by both stays shown.
     */
    public void selectByValue(String value) {
        if (visibilityRows == null) {
            return;
        }
        com.meltalio.ambjriscore.core.model.FormField selected = null;
        for (com.meltalio.ambjriscore.core.model.FormField row : visibilityRows) {
            if (row.getValue() != null && row.getValue().equals(value)) {
                selected = row;
            }
        }
        for (com.meltalio.ambjriscore.core.model.FormField row : visibilityRows) {
            if (row != selected && row.getActionParams() != null) {
                for (String id : row.getActionParams()) {
                    toggleViewReveal(id, false);
                }
            }
        }
        if (selected != null && selected.getActionParams() != null) {
            for (String id : selected.getActionParams()) {
                toggleViewReveal(id, true);
            }
        }
    }

    /** Shows (open) or hides the named field: its RelativeLayout when it has one, else its view. */
    public void toggleViewReveal(String id, Boolean open) {
        View view = getLayout(id);
        if (view == null) {
            view = viewMap.get(id.hashCode());
        }
        if (view == null) {
            view = labelViews.get(id.hashCode());
        }
        if (view != null) {
            view.setVisibility(open ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Each parameter resolved as ButtonItem.resolveVariable does: "$name" gives the text of the
     * named field, anything else is kept. row is the list row the macro came from (-1 for none)
     * and does not change the result.
     */
    public ArrayList<String> resolveEncodedParams(ArrayList<String> params, int row) {
        ArrayList<String> resolved = new ArrayList<String>();
        for (String param : params) {
            resolved.add(com.meltalio.ambjriscore.util.macro.param.ButtonItem.resolveVariable(this, param));
        }
        return resolved;
    }

    /** The RelativeLayout of the named field on the page (the field's view or its parent), or null. */
    public RelativeLayout getLayout(String name) {
        View view = viewMap.get(name.hashCode());
        if (view == null) {
            view = labelViews.get(name.hashCode());
        }
        if (view != null && !(view instanceof RelativeLayout) && view.getParent() instanceof RelativeLayout) {
            return (RelativeLayout) view.getParent();
        }
        return view instanceof RelativeLayout ? (RelativeLayout) view : null;
    }

    /** The page's fields by the hash of their action (a later field with the same action wins). */
    public Map<Integer, FormField> itemsByActionHash() {
        Map<Integer, FormField> items = new HashMap<Integer, FormField>();
        for (FormField field : fieldMap.values()) {
            if (field.getAction() != null) {
                items.put(field.getAction().hashCode(), field);
            }
        }
        return items;
    }

    /** Runs a field's async request (runAsyncAction). */
    public void applyParams(FormField field) {
        runAsyncAction(field);
    }

    /**
     * Asks with the popup message before running a button's action: OK runs it (a list row through
     * firstStepView, anything else as its button does), Cancel drops it.
     */
    public void showDialog(final boolean fromList, String popupMsg, String popup, final List<com.meltalio.ambjriscore.data.model.TableColumn> labels, final Object item, final String action, final ArrayList<String> actionParams, final boolean overview, final String method, final int position, final List<String> row, final List<String> disablingFields) {
        new android.app.AlertDialog.Builder(activity)
                .setMessage(popupMsg)
                .setPositiveButton(android.R.string.ok, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface d, int which) {
                        if (fromList) {
                            firstStepView(labels, item, action, actionParams, overview, method, position, row, disablingFields);
                        } else {
                            sendDefaultRequest(actionParams, overview, action, method, disablingFields);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Runs the action of a list row: the row's cells go to the page fields named by the list's
     * columns, then the page is sent.
     */
    public void firstStepView(List<com.meltalio.ambjriscore.data.model.TableColumn> labels, Object item, String action, ArrayList<String> actionParams, boolean overview, String method, int position, List<String> row, List<String> disablingFields) {
        if (labels != null && row != null) {
            for (int i = 0; i < labels.size() && i < row.size(); i++) {
                if (labels.get(i) != null) {
                    updateText(labels.get(i).getName(), row.get(i), false);
                }
            }
        }
        sendDefaultRequest(actionParams, overview, action, method, disablingFields);
    }

    /**
     * Pixels for a length in dp, from the screen density: 10dp at density 3 gives 30px.
     */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** Whether the page scrolls (setScrollEnabled); a press saves it and restores it on release. */
    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    /** The page's field whose name has this hash code (the key of the field map), or null. */
    public FormField findItem(Integer nameHash) {
        return fieldMap.get(nameHash);
    }

    // macro and store access

    /** View ids of the page's fields by name; AppSettings.resetIdMap clears it. */
    public static Map<String, Integer> idMap;

    /** The activity showing the page; the page engine sets it. */
    protected BaseActivity activity;

    /** Text of each field by name, as the macros read and write it. */
    protected final Map<String, String> fieldTexts = new HashMap<>();

    protected View activityOverlay;

    public BaseActivity getActivity() {
        return activity;
    }

    /**
     * Text of the field or variable named by key (one leading "$" is dropped); null when the page
     * has no such field.
     */
    public String resolveText(String key) {
        if (key == null) {
            return null;
        }
        String name = key.startsWith("$") ? key.substring(1) : key;
        return fieldTexts.get(name);
    }

    /**
     * Sets the text of the named field; with create false only a field the page already has is
     * changed. Returns whether the text was set.
     */
    public boolean updateText(String key, String text, boolean create) {
        if (key == null) {
            return false;
        }
        String name = key.startsWith("$") ? key.substring(1) : key;
        if (!create && !fieldTexts.containsKey(name)) {
            return false;
        }
        fieldTexts.put(name, text);
        showFieldText(name, text);
        return true;
    }

    /** Shows a progress indicator over the page while the macros run. */
    public void showActivityOverlay() {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            if (activityOverlay == null) {
                activityOverlay = new ProgressBar(activity);
                ((ViewGroup) activity.getWindow().getDecorView()).addView(activityOverlay,
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
        });
    }

    /** Removes the progress indicator and redraws the page. */
    public void refreshActivity() {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
            if (activityOverlay != null) {
                root.removeView(activityOverlay);
                activityOverlay = null;
            }
            root.invalidate();
        });
    }

    // page engine

    /**
     * Date of a date field, keyed by the id of its edit text; BaseActivity's date dialog reads
     * and writes it.
     */
    public static class DateHolder {
        public EditText editText;
        public Date date;
        public int day;
        public int month;
        public int year;
    }

    protected PinManager presenter;
    protected ServiceRequest page;
    protected Dialog dialog;
    protected boolean inDialog;
    protected boolean menuEnabled;
    protected boolean scrollEnabled = true;
    protected ScrollView scrollView;
    protected MacroValidator macroValidator;
    protected int currentDateFieldId;
    protected int pendingPermission;

    public static boolean enabled3 = false;
    public static boolean blockButtonBar = false;

    public boolean enabled;
    public LinearLayout contentLayout;
    /** The page's around-me map (element aroundme); the async replies of its requests go to it. */
    public MapController mapController;
    /** The page's scroll offset and text size, handed to the widgets that size themselves by it. */
    public ScrollOffsetState scrollOffsetState;
    public RelativeLayout headerContainer;
    public TextView title;

    // input views and their fields, keyed by the hashCode of the field name
    protected final Map<Integer, View> viewMap = new HashMap<Integer, View>();
    protected final Map<Integer, FormField> fieldMap = new HashMap<Integer, FormField>();
    // label views and their fields, keyed the same way
    protected final Map<Integer, View> labelViews = new HashMap<Integer, View>();
    protected final Map<Integer, FormField> labelFields = new HashMap<Integer, FormField>();
    protected final HashMap<Integer, FormField> fieldsByViewId = new HashMap<Integer, FormField>();
    protected final Map<Integer, DateHolder> dateHolders = new HashMap<Integer, DateHolder>();
    protected final Map<View, SelectWidget> selectWidgets = new HashMap<View, SelectWidget>();
    protected final Map<Integer, TextView> errorViews = new HashMap<Integer, TextView>();
    // input fields in page order, as they are validated
    protected final List<FormField> inputFields = new ArrayList<FormField>();

    /**
     * A form without a page: only its field texts, as the macro handlers use them.
     */
    public FormBuilder() {
    }

    public FormBuilder(BaseActivity activity, PinManager presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    /**
     * Builds the page of the envelope: a view per field of
     * function.function_elements.fieldsets[].fieldsrows[].row[]. Outside a dialog the page
     * replaces the content of the activity; in a dialog the view is only returned.
     */
    public View buildView(ServiceRequest page, boolean inDialog) {
        if (page == null || page.getFunction() == null) {
            return null;
        }
        this.page = page;
        this.inDialog = inDialog;
        fieldTexts.clear();
        viewMap.clear();
        fieldMap.clear();
        labelViews.clear();
        labelFields.clear();
        fieldsByViewId.clear();
        dateHolders.clear();
        selectWidgets.clear();
        errorViews.clear();
        inputFields.clear();
        innerLayout = null;
        widgets.clear();
        listener = null;

        MenuEntry elements = page.getFunction().getFunctionElements();
        scrollOffsetState = new ScrollOffsetState(activity, elements != null && elements.getFieldsets() != null
                && !elements.getFieldsets().isEmpty() ? elements.getFieldsets().get(0) : null);
        menuEnabled = elements != null && FormField.ENABLE_VALUE.equals(elements.getButtonMenu());

        contentLayout = new LinearLayout(activity);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        int padding = dpToPx(10);
        contentLayout.setPadding(padding, padding, padding, padding);
        // the widgets that read the offset sit in a fieldset's rows: this padding and the rows' 5 dp a side are not theirs
        scrollOffsetState.setOffset(scrollOffsetState.getOffset() - 2 * (padding + dpToPx(ROWS_PADDING_DP)));
        // the widgets that size themselves by a share of their row's width read the saved copy
        scrollOffsetState.saveOffset();
        new FunctionElementsStyler(elements != null ? elements.getSubtype() : null).decorate(contentLayout);

        headerContainer = new RelativeLayout(activity);
        headerContainer.setPadding(padding, 0, padding, 0);

        title = new TextView(activity);
        if (elements != null && elements.getLabel() != null) {
            title.setText(elements.getLabel());
            new LabelWidget(elements.getSubtype()).decorate(title);
            headerContainer.addView(title);
        }

        if (elements != null && elements.getFieldsets() != null) {
            for (FieldsetPage fieldset : elements.getFieldsets()) {
                contentLayout.addView(buildFieldset(fieldset));
            }
        }

        scrollView = new ScrollView(activity);
        LinearLayout pageLayout = new LinearLayout(activity);
        pageLayout.setOrientation(LinearLayout.VERTICAL);
        pageLayout.addView(headerContainer);
        pageLayout.addView(contentLayout);
        scrollView.addView(pageLayout);

        macroValidator = new MacroValidator();
        macroValidator.init(fieldMap, labelFields, this);
        macroValidator.runValidation(MacroValidator.START_UP);

        if (!inDialog) {
            ViewGroup frame = (ViewGroup) activity.findViewById(R.id.content_frame);
            if (frame != null) {
                frame.removeAllViews();
                frame.addView(scrollView);
            }
            if (menuEnabled) {
                // the page's header, with the theme's menu button, takes the place of the action bar
                activity.customizeActionBar(new HeaderStyleDecorator(null, activity).decorate(new RelativeLayout(activity)));
            }
            activity.onFormReady(this);
        }
        return scrollView;
    }

    /** A fieldset's rows' padding on each side, in dp; the page's offset leaves it out. */
    private static final int ROWS_PADDING_DP = 5;

    protected View buildFieldset(FieldsetPage fieldset) {
        RelativeLayout container = new RelativeLayout(activity);
        LinearLayout rowsLayout = new LinearLayout(activity);
        rowsLayout.setOrientation(LinearLayout.VERTICAL);
        container.addView(rowsLayout);
        new FieldsetItem(fieldset.getSubtype(), 0).decorate(container);
        int padding = dpToPx(ROWS_PADDING_DP);
        rowsLayout.setPadding(padding, padding, padding, padding);

        if (fieldset.getLabel() != null) {
            TextView label = new TextView(activity);
            label.setText(fieldset.getLabel());
            new LabelWidget(fieldset.getSubtype()).decorate(label);
            rowsLayout.addView(label);
        }
        if (fieldset.getRows() != null) {
            boolean first = true;
            for (FieldsRowGroup row : fieldset.getRows()) {
                if (!first) {
                    LinearLayout separator = new LinearLayout(activity);
                    separator.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                    new FieldsetItem(fieldset.getSubtype(), FieldsetItem.ROW_MODE).decorate(separator);
                    rowsLayout.addView(separator);
                }
                first = false;
                LinearLayout rowLayout = new LinearLayout(activity);
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                if (row.getFieldsRow() != null) {
                    for (FormField field : row.getFieldsRow()) {
                        View view = buildField(field);
                        if (view != null) {
                            rowLayout.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                        }
                    }
                }
                rowsLayout.addView(rowLayout);
            }
        }
        return container;
    }

    /**
     * One view per field, chosen by its element; elements without a widget here give no view.
     */
    protected View buildField(final FormField field) {
        String element = field.getElement();
        if (element == null) {
            return null;
        }
        activity.fillLabelPlaceholder(field);
        if (FormField.TYPE_LABEL.equals(element)) {
            return buildLabel(field);
        } else if (FormField.TYPE_TEXTFIELD.equals(element) || FormField.TYPE_NUMERIC.equals(element)
                || FormField.TYPE_MONEY.equals(element) || FormField.TYPE_IBAN.equals(element)
                || FormField.TYPE_DATE.equals(element) || FormField.TYPE_DATE_WITH_HOLIDAYS.equals(element)) {
            return buildTextField(field);
        } else if (FormField.TYPE_SELECT.equals(element)) {
            return buildSelect(field);
        } else if (FormField.TYPE_BUTTON.equals(element)) {
            return buildButton(field);
        } else if (FormField.TYPE_WIDGET_CHECKBOX.equals(element) && field.getFieldReference() == null) {
            return buildCheckBox(field);
        } else if (FormField.TYPE_BAR.equals(element)) {
            LinearLayout bar = new LinearLayout(activity);
            return new BarStyleDecorator(field.getSubtype()).decorate(bar);
        } else if (FormField.TYPE_LIST.equals(element)) {
            return buildList(field);
        } else if (FormField.TYPE_HIDDEN.equals(element)) {
            register(field, null);
            return null;
        } else if (FormField.TYPE_AROUNDME.equals(element)) {
            LinearLayout map = new LinearLayout(activity);
            mapController = new MapController(map, field, activity, this, null);
            return map;
        } else if (FormField.TYPE_STATUS_LIST.equals(element)) {
            LinearLayout list = new LinearLayout(activity);
            new com.meltalio.ambjriscore.gui.statuslist.StatusList(list, field, activity, this, scrollOffsetState).initialize();
            return list;
        } else if (FormField.TYPE_WEB_CONTAINER.equals(element)) {
            LinearLayout web = new LinearLayout(activity);
            new com.meltalio.ambjriscore.gui.widget.WebViewWidget(web, field, activity, this, page,
                    new com.meltalio.ambjriscore.gui.support.LayoutScaler(AppSettings.maxWidth));
            return web;
        } else if (FormField.TYPE_WIDGET_INTRO.equals(element)) {
            LinearLayout intro = new LinearLayout(activity);
            intro.setOrientation(LinearLayout.VERTICAL);
            new com.meltalio.ambjriscore.gui.intro.ConfirmSkipDialog(intro, field, activity, this).create();
            return intro;
        } else if (FormField.TYPE_NOTIFICATION_BAR.equals(element)) {
            // the bar's icon and count in the page header, its buttons in a panel over the content
            activity.getLayoutInflater().inflate(R.layout.notification_image, headerContainer);
            activity.getLayoutInflater().inflate(R.layout.notification_bar, contentLayout);
            new NotificationBarHelper(activity, page, this).refreshNotificationBar();
            return null;
        } else if (FormField.TYPE_WIDGET_SHOW.equals(element)) {
            LinearLayout show = new LinearLayout(activity);
            show.setOrientation(LinearLayout.VERTICAL);
            innerLayout = new InnerLayout(show, field, activity, this, scrollOffsetState);
            innerLayout.initViews();
            return show;
        } else if (FormField.TYPE_WIDGET_BOTTOMBAR.equals(element)) {
            RelativeLayout bar = new RelativeLayout(activity);
            new BottomBarBuilder(bar, field, activity, this).build();
            return bar;
        } else if (FormField.TYPE_WIDGET_SIGNATURE.equals(element)) {
            LinearLayout signature = new LinearLayout(activity);
            new SignatureSection(signature, field, activity, this).build();
            return signature;
        }
        if (FormField.TYPE_WIDGET_CROSSMONEY.equals(element)) {
            register(field, null);
            return new CarouselConfig(activity, field);
        } else if (FormField.TYPE_WIDGET_PERSONALIZZA_TAGLI.equals(element)) {
            register(field, null);
            return new PersonalizzaTagliView(activity, field);
        } else if (FormField.TYPE_WIDGET_SWITCH.equals(element)) {
            LinearLayout container = new LinearLayout(activity);
            container.setOrientation(LinearLayout.VERTICAL);
            FlingListener switchCard = new FlingListener(container, field, activity, this);
            switchCard.buildView();
            register(field, container);
            widgets.put(container, switchCard);
            return container;
        } else if (FormField.TYPE_WIDGET_CHECKBOX.equals(element)) {
            LinearLayout container = new LinearLayout(activity);
            FingerprintHandler handler = new FingerprintHandler(container, field, activity, this);
            setListener(handler);
            handler.addFingerprintToggle(FormField.VALUE_ONE.equals(field.getTextset()));
            handler.restoreFieldValue();
            register(field, container);
            widgets.put(container, handler);
            return container;
        } else if (FormField.TYPE_WIDGET_TABELLA_ESTESA.equals(element)) {
            LinearLayout table = new LinearLayout(activity);
            new WidgetRenderer(table, field, activity, this, null, -1, scrollOffsetState, new HashMap<String, LinearLayout>()).createContainer();
            return table;
        } else if (FormField.TYPE_WIDGET_MAP.equals(element)) {
            // the news feed: the field's RSS items as slides
            LinearLayout feed = new LinearLayout(activity);
            feed.setOrientation(LinearLayout.VERTICAL);
            new SlideFeedBuilder(feed, field, activity, this).populate();
            return feed;
        } else if (FormField.TYPE_WIDGET_STATIC.equals(element) && field.getWidgetTypeId() != null) {
            return buildWidget(field, field.getWidgetTypeId());
        } else if (WIDGET_TYPES.contains(element)) {
            return buildWidget(field, element);
        }
        return null;
    }

    private void register(FormField field, View view) {
        if (field.getName() != null) {
            fieldMap.put(field.getName().hashCode(), field);
            fieldTexts.put(field.getName(), field.getTextset() != null ? field.getTextset() : "");
            if (view != null) {
                viewMap.put(field.getName().hashCode(), view);
            }
        }
        if (view != null) {
            if (view.getId() == View.NO_ID) {
                view.setId(View.generateViewId());
            }
            fieldsByViewId.put(view.getId(), field);
            inputFields.add(field);
            if (field.getName() != null) {
                if (idMap == null) {
                    idMap = new HashMap<String, Integer>();
                }
                idMap.put(field.getName(), view.getId());
            }
        }
    }

    protected View buildLabel(FormField field) {
        LinearLayout container = new LinearLayout(activity);
        TextView label = new TextView(activity);
        String text = field.getLabel() != null ? field.getLabel() : field.getText();
        if (text != null && Boolean.parseBoolean(field.getHtml())) {
            label.setText(Html.fromHtml(text));
        } else {
            label.setText(text);
        }
        container.addView(label);
        new LabelWidget(false, field.getSubtype()).decorate(container);
        new LabelWidget(field.getSubtype()).decorate(label);
        if (field.getName() != null) {
            labelViews.put(field.getName().hashCode(), label);
            labelFields.put(field.getName().hashCode(), field);
        }
        return container;
    }

    protected View buildTextField(final FormField field) {
        LinearLayout container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        boolean editable = isEditable(field);

        TextView label = new TextView(activity);
        label.setText(field.getLabel());
        new TextFieldDecorator(field.getSubtype(), TextFieldDecorator.LABEL_KEY).decorate(label);
        container.addView(label);

        RelativeLayout editLayout = new RelativeLayout(activity);
        new TextFieldDecorator(field.getSubtype(), TextFieldDecorator.EDITTEXT_LAYOUT_KEY, false, editable).decorate(editLayout);
        EditText editText = editLayout.findViewWithTag(TextFieldDecorator.EDIT_TEXT_TAG);
        if (editText == null) {
            editText = new EditText(activity);
            editText.setTag(TextFieldDecorator.EDIT_TEXT_TAG);
            editLayout.addView(editText, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        container.addView(editLayout);

        TextView sublabel = new TextView(activity);
        sublabel.setText(field.getSubLabel());
        new TextFieldDecorator(field.getSubtype(), TextFieldDecorator.SUBLABEL_KEY).decorate(sublabel);
        sublabel.setVisibility(field.getSubLabel() != null ? View.VISIBLE : View.GONE);
        container.addView(sublabel);

        register(field, editText);
        configureEditText(field, editText);
        errorViews.put(editText.getId(), sublabel);
        if (field.getName() != null) {
            labelViews.put(field.getName().hashCode(), label);
        }

        if (FormField.TYPE_DATE.equals(field.getElement()) || FormField.TYPE_DATE_WITH_HOLIDAYS.equals(field.getElement())) {
            final DateHolder holder = new DateHolder();
            holder.editText = editText;
            Calendar c = Calendar.getInstance();
            holder.year = c.get(Calendar.YEAR);
            holder.month = c.get(Calendar.MONTH);
            holder.day = c.get(Calendar.DAY_OF_MONTH);
            dateHolders.put(editText.getId(), holder);
            editText.setFocusable(false);
            final int id = editText.getId();
            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkEditable(field)) {
                        activity.showDialog(id);
                    } else {
                        showNotEditableMessage();
                    }
                }
            });
        }
        return container;
    }

    /**
     * Value, hint, input type, length and editability of a text field's edit text.
     */
    public void configureEditText(FormField field, EditText editText) {
        editText.setText(field.getTextset());
        editText.setHint(field.getPlaceholder());
        boolean secure = FormField.VALUE_ONE.equals(field.getSecure()) || "password".equals(field.getSubtype());
        String type = field.getType() != null ? field.getType() : field.getElement();
        int inputType = InputType.TYPE_CLASS_TEXT;
        if (FormField.TYPE_NUMERIC.equals(type)) {
            inputType = InputType.TYPE_CLASS_NUMBER;
        } else if (FormField.TYPE_MONEY.equals(type)) {
            inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
        }
        if (secure) {
            inputType |= (inputType & InputType.TYPE_CLASS_NUMBER) != 0
                    ? InputType.TYPE_NUMBER_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD;
        }
        editText.setInputType(inputType);
        int max = toInt(field.getMaxlength());
        if (max > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
        }
        boolean editable = isEditable(field);
        editText.setEnabled(editable);
    }

    protected View buildSelect(final FormField field) {
        LinearLayout container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        TextView label = new TextView(activity);
        label.setText(field.getLabel());
        new SelectWidget(field.getSubtype(), SelectWidget.LABEL_TAG, false).decorate(label);
        container.addView(label);

        final List<Option> options = field.getOptions() != null ? field.getOptions() : new ArrayList<Option>();
        Spinner spinner = new Spinner(activity);
        SelectWidget widget = new SelectWidget(field.getSubtype(), SelectWidget.SPINNER_TAG, options, false, false);
        widget.decorate(spinner);
        if (spinner.getAdapter() == null) {
            spinner.setAdapter(new ArrayAdapter<Option>(activity, android.R.layout.simple_spinner_item, options));
        }
        for (int i = 0; i < options.size(); i++) {
            Option option = options.get(i);
            if (FormField.VALUE_ONE.equals(option.getSelected())
                    || (field.getTextset() != null && field.getTextset().equals(option.getValue()))) {
                spinner.setSelection(i);
            }
        }
        spinner.setEnabled(isEditable(field));
        container.addView(spinner);
        register(field, spinner);
        selectWidgets.put(spinner, widget);
        if (field.getName() != null) {
            labelViews.put(field.getName().hashCode(), label);
        }
        return container;
    }

    public View buildButton(final FormField field) {
        RelativeLayout container = new RelativeLayout(activity);
        new ButtonWidget(field.getSubtype(), field, container).decorate(container);
        if (container.findViewWithTag(ButtonWidget.LABEL_TAG) == null) {
            Button button = new Button(activity);
            button.setTag(ButtonWidget.LABEL_TAG);
            button.setText(field.getLabel());
            button.setClickable(false);
            container.addView(button, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (startDeviceAction(field)) {
                    return;
                }
                boolean overview = FormField.ENABLE_VALUE.equals(field.getOverview());
                String action = field.getAction() != null ? field.getAction() : field.getUrl();
                if (startsScan(field, action) || confirms(field)) {
                    return;
                }
                sendDefaultRequest(field.getActionParams(), overview, action, field.getMethod(), field.getListDisablingValidationFields());
            }
        });
        if (field.getName() != null) {
            labelViews.put(field.getName().hashCode(), container);
            labelFields.put(field.getName().hashCode(), field);
        }
        return container;
    }

    protected View buildCheckBox(final FormField field) {
        LinearLayout container = new LinearLayout(activity);
        CheckBox checkBox = new CheckBox(activity);
        checkBox.setText(field.getLabel());
        checkBox.setChecked(FormField.VALUE_ONE.equals(field.getTextset()));
        checkBox.setEnabled(isEditable(field));
        container.addView(checkBox);
        CheckBoxWidget widget = new CheckBoxWidget(field.getSubtype());
        widget.decorate(container);
        widget.decorate(checkBox);
        register(field, checkBox);
        return container;
    }

    /**
     * The list widget: a ListView of the first list object's rows through ListTypeAdapter (summary
     * columns, second row, detail and actions). A tap on a row opens or closes its detail.
     */
    protected View buildList(final FormField field) {
        LinearLayout container = new LinearLayout(activity);
        final ListView list = new ListView(activity);
        container.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (field.getListObjects() != null && !field.getListObjects().isEmpty()) {
            ListTable table = field.getListObjects().get(0);
            List<TableRow> rows = table.getListRows() != null ? table.getListRows() : new ArrayList<TableRow>();
            for (TableRow row : rows) {
                row.setVisibility(View.GONE);
            }
            final ListTypeAdapter adapter = new ListTypeAdapter(activity, rows, table.getHeadCells(), table.getHeadSecondRow(),
                    table.getLabels(), field, !isEditable(field), this, list);
            list.setAdapter(adapter);
            list.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                    TableRow row = adapter.getItem(position);
                    row.setVisibility(row.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                    adapter.notifyDataSetChanged();
                    fitListHeight(list);
                }
            });
            fitListHeight(list);
        }
        if (field.getName() != null) {
            labelViews.put(field.getName().hashCode(), list);
            labelFields.put(field.getName().hashCode(), field);
        }
        return container;
    }

    private static int toInt(String value) {
        try {
            return value != null ? Integer.parseInt(value.trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A field is editable unless it says "editable": "0" or the form is in a dialog that is not
     * shown.
     */
    public boolean isEditable(FormField field) {
        return field == null || !FormField.VALUE_ZERO.equals(field.getEditable());
    }

    public boolean checkEditable(FormField field) {
        return isEditable(field);
    }

    public void showNotEditableMessage() {
        Toast.makeText(activity, R.string.msg_not_available, Toast.LENGTH_SHORT).show();
    }

    /**
     * Copies the values shown by the input views into their fields' filled values.
     */
    public void collectValues() {
        for (Map.Entry<Integer, FormField> entry : fieldMap.entrySet()) {
            View view = viewMap.get(entry.getKey());
            FormField field = entry.getValue();
            if (view instanceof EditText) {
                String text = ((EditText) view).getText().toString();
                // a field that shows its masked value (a remembered or fingerprint-filled one) keeps the real one
                if (!text.equals(field.getMaskedFilledValue())) {
                    field.setTextset(text);
                }
            } else if (view instanceof Spinner) {
                Object selected = ((Spinner) view).getSelectedItem();
                field.setTextset(selected instanceof Option ? ((Option) selected).getValue() : null);
            } else if (view instanceof CompoundButton) {
                field.setTextset(((CompoundButton) view).isChecked() ? FormField.VALUE_ONE : FormField.VALUE_ZERO);
            }
            if (field.getName() != null) {
                fieldTexts.put(field.getName(), field.getTextset() != null ? field.getTextset() : "");
            }
        }
    }

    private View findView(int id) {
        return contentLayout != null ? contentLayout.findViewById(id) : null;
    }

    /**
     * Runs calendar.Validator over every input field but those listed as not validated; a field
     * that fails shows its error under it. Returns the messages of the fields that failed.
     */
    public ArrayList<String> validateFields(List<String> skipped) {
        ArrayList<String> errors = new ArrayList<String>();
        for (FormField field : inputFields) {
            if (field.getName() != null && skipped != null && skipped.contains(field.getName())) {
                continue;
            }
            boolean mandatory = FormField.VALUE_ONE.equals(field.getMandatory()) || Boolean.parseBoolean(field.getMandatory());
            String value = field.getTextset() != null ? field.getTextset() : "";
            int code;
            if (FormField.TYPE_SELECT.equals(field.getElement())) {
                code = Validator.checkItemCount(field.getTextset(), null, null, false, mandatory, null);
            } else {
                String type = field.getType() != null ? field.getType() : field.getElement();
                code = Validator.validate(value, type, toInt(field.getMinlength()), toInt(field.getMaxlength()),
                        field.getMinValue(), field.getMaxValue(), mandatory);
            }
            View view = field.getName() != null ? viewMap.get(field.getName().hashCode()) : null;
            TextView errorView = view != null ? errorViews.get(view.getId()) : null;
            if (code != 0) {
                String message = field.getErrorMessage() != null ? field.getErrorMessage()
                        : (field.getLabel() != null ? field.getLabel() + ": " : "") + activity.getString(R.string.error_field_invalid) + " (" + code + ")";
                errors.add(message);
                if (errorView != null) {
                    errorView.setText(message);
                    new TextFieldDecorator(field.getSubtype(), TextFieldDecorator.SUBLABEL_KEY, true, true).decorate(errorView);
                    errorView.setVisibility(View.VISIBLE);
                }
            } else if (errorView != null) {
                errorView.setText(field.getSubLabel());
                new TextFieldDecorator(field.getSubtype(), TextFieldDecorator.SUBLABEL_KEY).decorate(errorView);
                errorView.setVisibility(field.getSubLabel() != null ? View.VISIBLE : View.GONE);
            }
        }
        return errors;
    }

    /**
     * Collects the values, validates them and runs the onValidate and postValidate macros; only
     * a page that passes all of them is sent.
     */
    public void sendDefaultRequest(ArrayList<String> actionParams, boolean overview, String action, String method, List<String> disablingFields) {
        collectValues();
        ArrayList<String> errors = validateFields(disablingFields);
        if (errors.isEmpty()) {
            MacroResult result = macroValidator != null ? macroValidator.runValidation(MacroValidator.ON_VALIDATE) : null;
            if (result != null && !result.isSuccess()) {
                errors.addAll(result.getMessages());
            } else if (macroValidator != null) {
                macroValidator.runValidation(MacroValidator.POST_VALIDATE);
            }
        }
        if (!errors.isEmpty()) {
            showErrors(errors);
            return;
        }
        if (listener != null && action != null && !listener.onSubmit(action)) {
            return;
        }
        sendRequestWithMethod(actionParams, overview, action, method, null, disablingFields);
    }

    /**
     * Sends without validating the page when noValidation is set, as the notification bar does.
     */
    public void sendRequestWithFlag(ArrayList<String> actionParams, boolean overview, String action, String method, boolean noValidation, List<String> disablingFields) {
        if (noValidation) {
            collectValues();
            sendRequestWithMethod(actionParams, overview, action, method, null, disablingFields);
        } else {
            sendDefaultRequest(actionParams, overview, action, method, disablingFields);
        }
    }

    /**
     * Sends the page with its filled values to the action through the presenter. The reply type
     * is the one given, else "overv" for an overview and "json" otherwise.
     */
    public void sendRequestWithMethod(ArrayList<String> actionParams, boolean overview, String action, String method, String responseType, List<String> disablingFields) {
        if (action == null) {
            return;
        }
        if (responseType == null) {
            responseType = overview ? "overv" : "json";
        }
        activity.hideKeyboard();
        showActivityOverlay();
        presenter.sendRequest(page, action, method != null ? method : "PUT", actionParams, responseType);
    }

    public void sendActionRequest(String action, FormField field, ArrayList<String> actionParams, boolean overview, String method, List<String> disablingFields) {
        sendDefaultRequest(actionParams, overview, action, method, disablingFields);
    }

    /**
     * Loads the data of a widget that fetches its own content (the around-me map): the field's
     * action goes out as an async request and the reply comes back to the page.
     */
    public void loadUrl(FormField field, boolean throwIfError) {
        runAsyncAction(field);
    }

    /**
     * Height left for a full-screen widget once the page is laid out; before layout, the height
     * given.
     */
    public int computeContentHeight(int height) {
        return scrollView != null && scrollView.getHeight() > 0 ? scrollView.getHeight() : height;
    }

    /**
     * Sends the field's own action as an async request, without validating the page.
     */
    public void runAsyncAction(FormField field) {
        collectValues();
        presenter.sendRequest(page, field.getAction(), field.getMethod() != null ? field.getMethod() : "PUT", field.getActionParams(), "async");
    }

    /**
     * Sends a report the app builds itself (the push data of the pending pushes) to the push URL,
     * the first part of the theme's pushnotification_list_url; without one nothing is sent.
     */
    public void startImageCrop(ServiceRequest report) {
        if (AppSettings.pushNotificationUrl != null) {
            presenter.sendRequest(report, AppSettings.pushNotificationUrl, "PUT", null, "async");
        }
    }

    /**
     * Runs the field's action as its button does: the page is validated and sent.
     */
    public void handleAction(FormField field) {
        String action = field.getAction() != null ? field.getAction() : field.getUrl();
        sendDefaultRequest(field.getActionParams(), FormField.ENABLE_VALUE.equals(field.getOverview()), action, field.getMethod(), field.getListDisablingValidationFields());
    }

    protected void showErrors(List<String> errors) {
        StringBuilder sb = new StringBuilder();
        for (String e : errors) {
            if (sb.length() > 0) {
                sb.append("\n");
            }
            sb.append(e);
        }
        activity.showErrorDialog(activity.getErrorTitle(), sb.toString(), null);
    }

    /**
     * Shows a text set by the macros in the field or label of that name, and keeps it in the
     * field's model.
     */
    protected void showFieldText(String name, String text) {
        View view = viewMap.get(name.hashCode());
        FormField field = fieldMap.get(name.hashCode());
        if (field == null) {
            view = labelViews.get(name.hashCode());
            field = labelFields.get(name.hashCode());
        }
        if (field == null) {
            return;
        }
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        if (FormField.TYPE_LABEL.equals(field.getElement())) {
            field.setLabel(text);
        } else {
            field.setTextset(text);
        }
    }

    public PinManager getHelper() {
        return presenter;
    }

    public ServiceRequest getErrorInfo() {
        return page;
    }

    public View applyStyle(View view, ViewDecorator decorator) {
        return decorator.decorate(view);
    }

    public boolean isEnabled() {
        return menuEnabled;
    }

    public boolean isMenuEnabled() {
        return menuEnabled;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
        if (scrollView != null) {
            scrollView.requestDisallowInterceptTouchEvent(!scrollEnabled);
        }
    }

    public void resetScroll() {
        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public Map<Integer, View> getViewMap() {
        return viewMap;
    }

    public Map<Integer, View> getViewCache() {
        return viewMap;
    }

    public Map<Integer, FormField> getFieldMap() {
        return fieldMap;
    }

    public Map<Integer, FormField> getCustomRoot() {
        return fieldMap;
    }

    public Map<Integer, View> getSecondaryViewMap() {
        return labelViews;
    }

    public Map<Integer, View> getLabelViews() {
        return labelViews;
    }

    public Map<Integer, FormField> getSecondaryFieldMap() {
        return labelFields;
    }

    public Map<Integer, FormField> getBioLogItems() {
        return labelFields;
    }

    public HashMap<Integer, FormField> getFieldsById() {
        return fieldsByViewId;
    }

    public Map<View, SelectWidget> getSelectWidgets() {
        return selectWidgets;
    }

    public FormField getField(int viewId) {
        return fieldsByViewId.get(viewId);
    }

    public FormField getFieldByViewId(int viewId) {
        return fieldsByViewId.get(viewId);
    }

    public View getFieldView(int viewId) {
        return findView(viewId);
    }

    public DateHolder getDateHolder(int viewId) {
        return dateHolders.get(viewId);
    }

    public int getCurrentDateFieldId() {
        return currentDateFieldId;
    }

    public void setCurrentDateFieldId(int currentDateFieldId) {
        this.currentDateFieldId = currentDateFieldId;
    }

    public boolean hasData() {
        return page != null;
    }

    /**
     * Builds the page again from its model, keeping what the user typed.
     */
    public void reload() {
        if (page != null) {
            collectValues();
            buildView(page, inDialog);
        }
    }

    public void refreshPage() {
        reload();
    }

    public void resume() {
        if (innerLayout != null) {
            innerLayout.showIfNeeded(true);
        }
    }

    /**
     * Form state kept across a rebuild: locked is the scroll lock, selected the menu button.
     */
    public void applyLockState(ToggleState state) {
        state.setLocked(!scrollEnabled);
        state.setSelected(menuEnabled);
    }

    public void restoreState(ToggleState state) {
        scrollEnabled = !state.isLocked();
        menuEnabled = state.isSelected();
    }

    /**
     * Records the fields that a dictionary reply fills, so that their values are sent back as
     * typed by the reply.
     */
    public void applyTargetMap(List<ERROR_ABOVE_MAX> targetMap) {
        if (targetMap == null) {
            return;
        }
        for (ERROR_ABOVE_MAX target : targetMap) {
            if (target.getFieldSource() != null && !fieldMap.containsKey(target.getFieldSource().hashCode())) {
                FormField field = labelFields.get(target.getFieldSource().hashCode());
                if (field != null) {
                    fieldMap.put(target.getFieldSource().hashCode(), field);
                }
            }
        }
    }

    /**
     * Copies the values shown by the views into the fields and, when notify is set, tells the
     * activity that the form changed.
     */
    public void updateFields(boolean notify, List<String> names) {
        collectValues();
        if (notify) {
            activity.onFormChanged(this);
        }
    }

    /**
     * Collects the page values without sending them.
     */
    public void fetchData() {
        collectValues();
    }

    public void setWidgetValue(View view, String text) {
        if (widgets.get(view) instanceof ElementUpdater) {
            ((ElementUpdater) widgets.get(view)).update(text);
        } else if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    public void clearWidget(View view) {
        if (widgets.get(view) instanceof ElementUpdater) {
            ((ElementUpdater) widgets.get(view)).reset();
            return;
        }
        setWidgetValue(view, "");
    }

    public void loadImage(ImageView image, FormField field) {
        Drawable drawable = ImageCache.getCachedDrawable(field.getImageUrl());
        if (drawable != null) {
            image.setImageDrawable(drawable);
        }
    }

    public void setIconVisibility(int visibility) {
        if (title != null) {
            title.setVisibility(visibility);
        }
    }

    public void setOverlayVisibility(int visibility) {
        if (headerContainer != null) {
            headerContainer.setVisibility(visibility);
        }
    }

    /**
     * Page permissions are asked by the widgets that need them; a new page asks again.
     */
    public void refreshPermissions() {
        pendingPermission = 0;
    }

    public void onPermissionGranted(int requestCode) {
        pendingPermission = 0;
        reload();
    }

    public void onPermissionDenied(int requestCode) {
        pendingPermission = requestCode;
    }

    public void onGpsEnabled() {
        reload();
    }

    public void applyFlow(String flowId) {
        reload();
    }

    /**
     * Contacts chosen on the device fill the page that asked for them.
     */
    public void setContactData(ServiceRequest contacts) {
        if (contacts != null) {
            buildView(contacts, inDialog);
        }
    }

    public void release() {
        if (scrollView != null && scrollView.getParent() instanceof ViewGroup) {
            ((ViewGroup) scrollView.getParent()).removeView(scrollView);
        }
    }

    /** The rows of the page's status list, as its adapter shows them. */
    protected List<TableRow> listRows;

    /** Keeps the rows of the page's status list. */
    public void setItems(List<TableRow> rows) {
        this.listRows = rows;
    }

    /** The page's card popup (widget_show): shown again on resume if it has not been shown yet. */
    protected InnerLayout innerLayout;

    /** The action field of the last card or bottom-bar button pressed (its action, macro and field reference). */
    protected FormField schema;

    /**
     * Keeps the action field of a pressed card or bottom-bar button, built from the button just
     * before its request is sent.
     */
    public void setSchema(FormField schema) {
        this.schema = schema;
    }

    /**
     * Sends a page the widget built itself (the signature pad's image) to the action with PUT; the
     * reply is shown as the server's answer page.
     */
    public void loadImage(ServiceRequest request, String action, String responseType) {
        showActivityOverlay();
        presenter.sendRequest(request, action, "PUT", null, responseType);
    }

    /** The widgets built for the page's fields, by the view each was built into. */
    protected final Map<View, Object> widgets = new HashMap<View, Object>();

    /** The page's remember-me checkbox (widget_checkbox with a field reference), asked before each submit. */
    protected FingerprintHandler listener;

    /** The widget built into this view that redraws itself when its field changes, or null. */
    public EditableComponent getElementFor(View view) {
        Object widget = widgets.get(view);
        return widget instanceof EditableComponent ? (EditableComponent) widget : null;
    }

    public void setListener(FingerprintHandler listener) {
        this.listener = listener;
    }

    /** Runs the page's button named key, as a tap on it does. */
    public void dispatchByKey(String key) {
        FormField button = labelFields.get(key.hashCode());
        if (button != null) {
            handleAction(button);
        }
    }

    /** Sizes a list inside the scrolling page to all its rows, so none is cut off. */
    private void fitListHeight(ListView list) {
        int width = View.MeasureSpec.makeMeasureSpec(AppSettings.size > 0 ? AppSettings.size : Resources.getSystem().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST);
        int height = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            row.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += row.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = list.getLayoutParams();
        params.height = height + list.getDividerHeight() * Math.max(0, list.getAdapter().getCount() - 1);
        list.setLayoutParams(params);
    }

    /**
     * A button whose macro names a device action (the card read, the POS payment, the log
     * deletion, the terminal set-up, the print) starts it through ActionDispatcher instead of
     * sending the page; its outcome is sent when the device answers.
     */
    protected boolean startDeviceAction(FormField field) {
        String macro = field.getMacro();
        String name = macro != null ? macro.split(":")[0] : null;
        if (!ActionDispatcher.magRead.equals(name) && !ActionDispatcher.pospay.equals(name)
                && !ActionDispatcher.posDeleteLog.equals(name) && !ActionDispatcher.posINIT.equals(name)
                && !ActionDispatcher.print.equals(name)) {
            return false;
        }
        ActionDispatcher.dispatch(macro, null, this, field);
        return true;
    }

    /**
     * The field's options as the select spinner, registered as buildSelect registers it, alone in
     * a layout of its own: the widget that asks (inWidget) shows the field's label itself.
     */
    public RelativeLayout buildOptionsLayout(FormField field, boolean inWidget) {
        LinearLayout select = (LinearLayout) buildSelect(field);
        View spinner = select.getChildAt(select.getChildCount() - 1);
        select.removeView(spinner);
        RelativeLayout layout = new RelativeLayout(activity);
        layout.addView(spinner);
        return layout;
    }

    /**
     * A button a widget builds for itself (its field made up from the widget's first button),
     * as buildButton builds a page's button, with layout params the widget can stretch.
     */
    public RelativeLayout buildItemLayout(RelativeLayout parent, FormField field, boolean inWidget, HashMap<String, LinearLayout> views,
                                          ScrollOffsetState scrollState, boolean hidden, boolean enabled) {
        RelativeLayout item = (RelativeLayout) buildButton(field);
        item.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return item;
    }

    /** The element types that buildWidget builds (also named by a widget_static's widget_type_id). */
    private static final List<String> WIDGET_TYPES = java.util.Arrays.asList(FormField.TYPE_MULTIBUTTONS,
            FormField.TYPE_VRTTOKEN, FormField.TYPE_COUNTDOWN, FormField.TYPE_WIDGET_REMEMBERME, FormField.TYPE_WIDGET_AVATAR,
            FormField.TYPE_BARCHART, FormField.TYPE_PIE_CHART, FormField.TYPE_PROGRESSBAR, FormField.TYPE_WIDGET_VCARD,
            FormField.TYPE_LIST_MESSAGES, FormField.TYPE_WIDGET_STEP_CAROUSEL, FormField.TYPE_IMAGE, FormField.TYPE_TOOGLE);

    /**
     * The widget keyed to the type, built in its own container with the page's scroll offset
     * state; the field is registered, so the value a widget sets is sent with the page, and its
     * container is the field's view for the widgets that act on other fields (countdown, toogle).
     */
    protected View buildWidget(FormField field, String type) {
        LinearLayout container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        View input = null;
        if (FormField.TYPE_MULTIBUTTONS.equals(type)) {
            LinearLayout layout = new LinearLayout(activity);
            container.addView(layout);
            new com.meltalio.ambjriscore.gui.buttons.MultiButtonGroup(new RelativeLayout(activity), layout, field, activity, isEditable(field), this, scrollOffsetState, false);
        } else if (FormField.TYPE_VRTTOKEN.equals(type)) {
            // without a stored key there is no token to show (TokenView builds nothing)
            com.meltalio.ambjriscore.gui.token.Token key = com.meltalio.ambjriscore.util.Utils.getToken(activity);
            new com.meltalio.ambjriscore.gui.token.TokenView(container, field, activity, scrollOffsetState, key.getValue() != null ? key : null, this);
        } else if (FormField.TYPE_COUNTDOWN.equals(type)) {
            new com.meltalio.ambjriscore.gui.widget.ButtonItem(this, container, field, activity, scrollOffsetState).buildView();
        } else if (FormField.TYPE_WIDGET_REMEMBERME.equals(type)) {
            new com.meltalio.ambjriscore.gui.checkbox.RememberMeWidget(container, field, activity, this, page.getFunctionName()).createView();
        } else if (FormField.TYPE_WIDGET_AVATAR.equals(type)) {
            new com.meltalio.ambjriscore.gui.avatar.AvatarSection(container, field, activity, scrollOffsetState, this).render();
        } else if (FormField.TYPE_BARCHART.equals(type)) {
            new com.meltalio.ambjriscore.gui.chart.BarChartView(container, field, activity, scrollOffsetState);
        } else if (FormField.TYPE_PIE_CHART.equals(type)) {
            new com.meltalio.ambjriscore.gui.chart.ChartRenderer(container, field, activity, this).renderChart();
        } else if (FormField.TYPE_PROGRESSBAR.equals(type)) {
            new com.meltalio.ambjriscore.gui.progressbar.ProgressBarView(container, field, activity, scrollOffsetState).createViews();
        } else if (FormField.TYPE_WIDGET_VCARD.equals(type)) {
            new com.meltalio.ambjriscore.gui.cards.VCardWidget(container, field, activity, this).build();
        } else if (FormField.TYPE_LIST_MESSAGES.equals(type) && field.getListObjects() != null && !field.getListObjects().isEmpty()) {
            com.meltalio.ambjriscore.gui.listmessages.ListMessagesView list = new com.meltalio.ambjriscore.gui.listmessages.ListMessagesView(activity);
            com.meltalio.ambjriscore.gui.listmessages.ListMessagesAdapter adapter = new com.meltalio.ambjriscore.gui.listmessages.ListMessagesAdapter(activity, field, field.getListObjects().get(0).getListRows(), this);
            list.setAdapter(adapter);
            list.bindList(field, this, activity);
            // in the page's scroll view a list gets no height of its own: it is as tall as its rows,
            // measured at the width it gets on the page
            container.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            list.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (right - left == oldRight - oldLeft) {
                        return;
                    }
                    int height = 0;
                    for (int i = 0; i < adapter.getCount(); i++) {
                        View row = adapter.getView(i, null, list);
                        row.measure(View.MeasureSpec.makeMeasureSpec(right - left - list.getPaddingLeft() - list.getPaddingRight(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
                        height += row.getMeasuredHeight() + list.getDividerHeight();
                    }
                    final int rowsHeight = height;
                    list.post(new Runnable() {
                        @Override
                        public void run() {
                            list.getLayoutParams().height = rowsHeight;
                            list.requestLayout();
                        }
                    });
                }
            });
        } else if (FormField.TYPE_WIDGET_STEP_CAROUSEL.equals(type)) {
            new com.meltalio.ambjriscore.gui.stepcarousel.StepCarousel(container, field, activity, this, scrollOffsetState).create();
        } else if (FormField.TYPE_IMAGE.equals(type)) {
            ImageView image = new ImageView(activity);
            container.addView(image);
            new HtmlImageView(field.getSubtype(), field).decorate(image);
            input = image;
        } else if (FormField.TYPE_TOOGLE.equals(type)) {
            final com.meltalio.ambjriscore.gui.detail.ToggleRowBuilder toggle = new com.meltalio.ambjriscore.gui.detail.ToggleRowBuilder(this, container, field, activity, scrollOffsetState);
            toggle.buildView();
            // the layout it shows may come later on the page: bound once the page is on screen
            container.post(new Runnable() {
                @Override
                public void run() {
                    toggle.bindTargetLayout();
                }
            });
        }
        register(field, null);
        if (field.getName() != null) {
            labelViews.put(field.getName().hashCode(), container);
            if (input != null) {
                viewMap.put(field.getName().hashCode(), input);
            }
        }
        return container;
    }

    /**
     * A button whose action is the scanner starts the scan of its scanner mode (the result fills
     * the page's fields that name that scanner, BaseActivity.onActivityResult); the document scan takes a photo,
     * crops it, shows it in the image field it references and sends it with its camera action.
     */
    private boolean startsScan(FormField field, String action) {
        if (AppSettings.SCANNER_ACTION.equals(action)) {
            activity.startScan(field.getLabel(), field.getScanner());
            return true;
        } else if (AppSettings.SCAN_DOCUMENT_ACTION.equals(action) && activity instanceof com.meltalio.ambjriscore.MainActivity) {
            View target = field.getFieldReference() != null ? viewMap.get(field.getFieldReference().hashCode()) : null;
            ((com.meltalio.ambjriscore.MainActivity) activity).startImageCapture(target instanceof ImageView ? (ImageView) target : null, field);
            return true;
        }
        return false;
    }

    /** A button with a confirm step (its first button: the question and the action on OK) asks first. */
    private boolean confirms(FormField field) {
        if (field.getButtons() == null || field.getButtons().isEmpty()) {
            return false;
        }
        new com.meltalio.ambjriscore.gui.util.ButtonActionHandler(this, field.getButtons().get(0)).execute();
        return true;
    }
}
