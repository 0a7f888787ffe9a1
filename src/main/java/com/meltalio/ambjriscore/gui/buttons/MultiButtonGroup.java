/*
 * Shows a form field's dictionary rows as a grid of tappable cells, each with an image, text or
 * both, and stores the selected row values in the field as one semicolon-joined string. The
 * constructor reads selection flags from the field and sizes from a themed style. It then calls
 * buildView, which adds the label and sub-label and calls layoutItems. layoutItems works out a
 * column count from the available width, rebuilds the header and rows, and maps each cell view to
 * its row. A release on a cell calls onItemClicked, which toggles selection across that map,
 * writes the joined values back, and runs the field's action or macro. updateVisibility sets the
 * header hint and shows or hides the header.
 */
package com.meltalio.ambjriscore.gui.buttons;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltalio.ambjriscore.R;
import com.meltalio.ambjriscore.gui.EditableComponent;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.BaseTextStyle;
import com.meltalio.ambjriscore.gui.ThemeManager;
import com.meltalio.ambjriscore.gui.action.ActionDispatcher;
import com.meltalio.ambjriscore.gui.support.ScrollOffsetState;

import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.config.style.button.ButtonItem;
import com.meltalio.ambjriscore.util.AppSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class MultiButtonGroup implements EditableComponent {
    /**
     * Used as the per-orientation item cap when the field gives none, so in practice the column
     * count is then limited only by width.
     */
    public static final int MAX_ITEMS = Integer.MAX_VALUE;
    public static final int DEFAULT_SIZE = 150;
    public static final int DEFAULT_COUNT = 1;
    public static final String SHAPE_ROUND = "round";
    public static final String SHAPE_FLAT = "flat";
    /**
     * Both type codes are tested with contains, so a row type holding both letters gets an image
     * and a text in the same cell.
     */
    public static final String TYPE_IMAGE = "I";
    public static final String TYPE_TEXT = "T";
    /**
     * Joins the selected values in onItemClicked, and splits the stored string again in
     * isSelected.
     */
    public static final String VALUE_SEPARATOR = ";";
    /**
     * Set on each cell's image view so that onItemClicked can find it again with findViewWithTag;
     * text-only cells have no tagged child.
     */
    public static final int DEFAULT_TAG = 1;
    public static int DEFAULT_GRAVITY = Gravity.CENTER;

    private String hintText;
    private TextView hintView;
    private boolean visible;

    /**
     * Maps each cell layout to its row model and is recreated on every layoutItems run. Hashtable
     * iteration has no fixed order, so the joined selection string follows iteration order, not
     * the order on screen.
     */
    private Hashtable<View, com.meltalio.ambjriscore.core.model.FormField> itemByView;
    /**
     * Cell layouts in the order they were created; used only to stagger the entry animation.
     */
    private ArrayList<View> itemLayouts;
    private int layoutWidth;
    private LinearLayout itemsContainer;
    /**
     * Cell width of the last layout pass; onItemClicked passes it back to setImageDetails so a
     * redecorated image keeps the width it was built with.
     */
    private int rowCellWidth;
    private LinearLayout headerLayout;
    private int availableWidth;
    private boolean multiSelect = false;
    private boolean separatorEnabled = false;
    private boolean animation = false;
    private boolean mandatory = false;
    /**
     * Per-orientation caps on columns; layoutItems picks one based on its portrait test.
     */
    private int maxItemsLand;
    private int maxItemsPort;
    private int cellWidth;
    private int cellHeight;
    private int maxColumns;
    private int columnCount;
    private int separatorSize;
    /**
     * Separator height as a percentage of the cell height; addItemView applies it only when it
     * lies above 10 and at most 100.
     */
    private int separatorHeightPerc;
    private int borderSize;
    private boolean showLabel;
    private boolean clickable;
    private boolean fullscreen;
    protected int gravity;
    private LinearLayout mainLayout;
    private FormField fieldConfig;
    private Activity activity;
    private FormBuilder controller;
    private ScrollOffsetState parentView;
    private final RelativeLayout root;
    private boolean showBorder;
    private ButtonItem style;

    private int padding;
    private int innerPadding;
    private int spacing;
    private String subtype;

    /**
     * Reveals a cell that addItemView left INVISIBLE because animation is on, playing the scale07
     * animation as it appears; any exception is swallowed.
     */
    private class DelayedShow implements Runnable {
        private View target;

        public DelayedShow(View target) {
            this.target = target;
        }

        @Override
        public void run() {
            try {
                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.scale07);
                target.startAnimation(animation);
                target.setVisibility(View.VISIBLE);

            } catch (Exception ex) {

            }
        }
    }

    /**
     * Defaults are assigned before the try block, so a parse failure inside it leaves every later
     * field at these values. The clickable parameter replaces the true default. buildView runs
     * last, after all sizes are known.
     */
    public MultiButtonGroup(RelativeLayout root, LinearLayout layout, FormField mcb, Activity activity, boolean clickable, FormBuilder controller, ScrollOffsetState parentView, boolean showBorder) {
        maxItemsLand = MAX_ITEMS;
        maxItemsPort = MAX_ITEMS;
        cellWidth = DEFAULT_SIZE;
        cellHeight = DEFAULT_SIZE;
        maxColumns = DEFAULT_COUNT;
        columnCount = DEFAULT_COUNT;
        separatorSize = 0;
        separatorHeightPerc = 100;
        borderSize = 0;
        showLabel = true;
        this.clickable = true;
        fullscreen = false;
        gravity = DEFAULT_GRAVITY;
        this.mainLayout = layout;
        this.fieldConfig = mcb;
        this.activity = activity;
        this.clickable = clickable;
        this.controller = controller;
        this.parentView = parentView;
        this.root = root;
        this.showBorder = showBorder;
        this.subtype = null;
        if (mcb != null) {
            this.subtype = mcb.getSubtype();
        }

        // The theme style is looked up by the fixed key "multibuttons" and the field subtype,
        // which may be null.
        style = ThemeManager.getStyle("multibuttons", subtype);

        try {

            // Boolean.parseBoolean is true only for "true", ignoring case; any other text counts
            // as false.
            multiSelect = mcb.getMultiSelection() == null ? false : Boolean.parseBoolean(mcb.getMultiSelection());
            animation = mcb.getAnimation() == null ? false : Boolean.parseBoolean(mcb.getAnimation());
            // A non-numeric cap makes Integer.parseInt throw, and the catch then skips every
            // assignment after it in this block.
            maxItemsPort = mcb.getMaxItemsPort() == null ? MAX_ITEMS : Integer.parseInt(mcb.getMaxItemsPort());
            maxItemsLand = mcb.getMaxItemsLand() == null ? MAX_ITEMS : Integer.parseInt(mcb.getMaxItemsLand());
            mandatory = mcb.getMandatory() == null ? false : Boolean.parseBoolean(mcb.getMandatory());
            fullscreen = mcb.getFullscreen() == null ? false : Boolean.parseBoolean(mcb.getFullscreen());

            // Style sizes are in unscaled units and are multiplied by AppSettings.scale. For
            // example, "100" at scale 1.5 gives 150 px, and a missing value gives DEFAULT_SIZE,
            // which is 150 * 1.5 = 225 px.
            cellWidth = (int) (style.getCellWidth() != null ? Integer.parseInt(style.getCellWidth()) * AppSettings.scale : DEFAULT_SIZE * AppSettings.scale);
            cellHeight = (int) (style.getCellHeight() != null ? Integer.parseInt(style.getCellHeight()) * AppSettings.scale : DEFAULT_SIZE * AppSettings.scale);

            // Separators are on only for the exact text "enable"; then the size defaults to 1
            // scaled unit and the height percentage to 100.
            separatorEnabled = style.getSeparatorRow() == null ? false : "enable".equals(style.getSeparatorRow());
            if (separatorEnabled) {
                separatorSize = (int) (style.getSeparatorRowSize() != null ? Integer.parseInt(style.getSeparatorRowSize()) * AppSettings.scale : 1 * AppSettings.scale);
                separatorHeightPerc = style.getSeparatorHeightPerc() != null ? Integer.parseInt(style.getSeparatorHeightPerc()) : 100;
            }

            borderSize = (int) (style.getBorderSize() != null ? Integer.parseInt(style.getBorderSize()) * AppSettings.scale : 1 * AppSettings.scale);
            padding = 0;
            // innerPadding equals the border size, so the padding of the items container and every
            // width subtraction in layoutItems leave room for the border.
            innerPadding = borderSize;

            gravity = BaseTextStyle.parseGravity(style.getVerticalAlignment(), DEFAULT_GRAVITY);

            // The controller's spacing joins cell width and separator size in the column count,
            // and it is subtracted once from the cell width.
            spacing = controller.getSpacing(showBorder, fieldConfig);

        } catch (Exception ex) {

        }

        buildView();
    }

    /**
     * Walks every cell, not only the tapped one, so a single-selection group can clear its other
     * selected cells in the same pass. A selected cell is cleared when the mode is single or when
     * it is the tapped cell, unless it is the tapped cell of a mandatory single group. An
     * unselected tapped cell becomes selected. In multi mode, other cells are left untouched. The
     * selected values are then rebuilt into the field's string.
     */
    private void onItemClicked(View v, com.meltalio.ambjriscore.core.model.FormField item) {

        if (itemByView != null) {

            // The touched view is compared with each map key by identity to find the tapped cell;
            // cells must be LinearLayouts for these casts.
            LinearLayout currentLayout = (LinearLayout) v;
            Iterator<Map.Entry<View, com.meltalio.ambjriscore.core.model.FormField>> it = itemByView.entrySet().iterator();
            StringBuilder stringbuilder = new StringBuilder();

            while (it.hasNext()) {
                Map.Entry<View, com.meltalio.ambjriscore.core.model.FormField> entry = it.next();
                com.meltalio.ambjriscore.core.model.FormField object = entry.getValue();
                LinearLayout layout = (LinearLayout) entry.getKey();

                if (object != null) {

                    boolean isSelected = object.isSelected();
                    ImageView img = (ImageView) layout.findViewWithTag(DEFAULT_TAG);

                    if (isSelected && (!multiSelect || currentLayout == layout)) {

                        // a mandatory single selection cannot be cleared by tapping it again
                        if (!multiSelect && currentLayout == layout && mandatory) {

                            if (img != null) {
                                com.meltalio.ambjriscore.gui.buttons.ButtonItem cell = new com.meltalio.ambjriscore.gui.buttons.ButtonItem(subtype, 3);
                                cell.setImageDetails(rowCellWidth, cellHeight, object.getValue());
                                cell.decorate(img);
                            }

                        } else {

                            // Clearing uses the same style variants as an unselected cell in
                            // addItemView: variant 3 for the layout and variant 1 for the image.
                            new com.meltalio.ambjriscore.gui.buttons.ButtonItem(subtype, 3).decorate(layout);
                            if (img != null) {
                                com.meltalio.ambjriscore.gui.buttons.ButtonItem cell = new com.meltalio.ambjriscore.gui.buttons.ButtonItem(subtype, 1);
                                cell.setImageDetails(rowCellWidth, cellHeight, object.getValue());
                                cell.decorate(img);
                            }

                            object.setSelected(!isSelected);

                        }

                    } else {

                        if (currentLayout == layout) {

                            // Selecting uses variant 6 for the layout and variant 3 for the image,
                            // matching a selected cell in addItemView.
                            new com.meltalio.ambjriscore.gui.buttons.ButtonItem(subtype, 6).decorate(layout);
                            object.setSelected(!isSelected);
                            if (img != null) {
                                com.meltalio.ambjriscore.gui.buttons.ButtonItem cell = new com.meltalio.ambjriscore.gui.buttons.ButtonItem(subtype, 3);
                                cell.setImageDetails(rowCellWidth, cellHeight, object.getValue());
                                cell.decorate(img);
                            }

                        }

                    }

                    // Read after the toggles above, so the string holds the new state. For
                    // example, with cells A and C selected it builds "A;C;" here.
                    if (object.isSelected()) {
                        stringbuilder.append(object.getValue());
                        stringbuilder.append(VALUE_SEPARATOR);

                    }

                }

            }

            // Drops the trailing separator, turning "A;C;" into "A;C"; with nothing selected the
            // string stays empty.
            if (stringbuilder.length() > 0) {
                stringbuilder.deleteCharAt(stringbuilder.length() - 1);
            }

            // The field's stored string is the only lasting record of the selection, because
            // isSelected rebuilds the state from it on each layout.
            fieldConfig.setTextset(stringbuilder.toString());

            // The tapped row's action is handed to the controller, and the field's macro is
            // dispatched afterwards; both run after the new selection string is stored.
            if (item.getAction() != null) {
                controller.configure(item);
            }

            if (fieldConfig.getMacro() != null) {
                ActionDispatcher.dispatch(fieldConfig.getMacro(), null, controller, item);
            }

        }

    }

    /**
     * Builds the header row with an image and, when showLabel is set, a hint text view.
     * layoutItems calls it after clearing the container and before adding rows, so the header is
     * always the first child. Its width matches the rows: availableWidth minus padding on both
     * sides.
     */
    private void buildHeader() {

        headerLayout = new LinearLayout(activity);

        LayoutParams layoutParams;
        layoutParams = new LayoutParams(availableWidth - (innerPadding * 2), LayoutParams.WRAP_CONTENT);

        int paddingSize = FormBuilder.dpToPx(3);
        layoutParams.setMargins(0, 0, 0, FormBuilder.dpToPx(5));
        headerLayout.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
        headerLayout.setLayoutParams(layoutParams);
        headerLayout.setGravity(Gravity.CENTER);
        headerLayout.setOrientation(LinearLayout.HORIZONTAL);

        itemsContainer.addView(headerLayout);

        new com.meltalio.ambjriscore.gui.buttons.ButtonItem(subtype, 5).decorate(headerLayout);

        ImageView img = new ImageView(activity);
        new com.meltalio.ambjriscore.gui.buttons.ButtonItem(subtype, 2).decorate(img);

        headerLayout.addView(img);

        if (showLabel) {

            hintView = new TextView(activity);
            headerLayout.addView(hintView);

            hintView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            hintView.setPadding(FormBuilder.dpToPx(5), 0, FormBuilder.dpToPx(5), 0);
            hintView.setGravity(Gravity.CENTER);

            new com.meltalio.ambjriscore.gui.buttons.ButtonItem(subtype, 4).decorate(hintView);

            // hintText may already be set by an earlier updateVisibility call; it is applied here
            // because a rebuild creates a new hint view.
            if (hintText != null) {
                hintView.setText(hintText);
            }

        }

        // visible starts false, so the header stays hidden until updateVisibility is called with
        // true.
        if (visible) {
            headerLayout.setVisibility(View.VISIBLE);
        } else {
            headerLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Builds one cell of the given size in the given row, registers it for click handling, and
     * appends a separator after it unless last is set. The selected state is taken from the
     * field's stored string, not from the row's earlier flag.
     */
    private void addItemView(LinearLayout row, int width, int height, com.meltalio.ambjriscore.core.model.FormField item, boolean last) {

        String type = item.getTypeValue();

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        row.addView(layout);
        layout.setGravity(gravity);

        layout.setLayoutParams(new LayoutParams(width, height));

        // The cell starts invisible and is revealed later by a DelayedShow posted from
        // layoutItems.
        if (animation) {
            layout.setVisibility(View.INVISIBLE);
        }

        // Selection is derived again from the stored string on each build, so a rebuild shows
        // whatever onItemClicked last wrote.
        item.setSelected(isSelected(item));
        itemByView.put(layout, item);
        itemLayouts.add(layout);
        boolean isSelected = item.isSelected();

        if (isSelected) {
            new com.meltalio.ambjriscore.gui.buttons.ButtonItem(subtype, 6).decorate(layout);
        } else {
            new com.meltalio.ambjriscore.gui.buttons.ButtonItem(subtype, 3).decorate(layout);
        }

        if (type != null && type.contains(TYPE_IMAGE)) {
            ImageView img = new ImageView(activity);
            layout.addView(img);
            img.setTag(DEFAULT_TAG);

            if (isSelected) {
                com.meltalio.ambjriscore.gui.buttons.ButtonItem cell = new com.meltalio.ambjriscore.gui.buttons.ButtonItem(subtype, 3);
                // The image is sized with the cell width passed in and the configured cell height,
                // not the cell's own height parameter.
                cell.setImageDetails(width, cellHeight, item.getValue());
                cell.decorate(img);
            } else {
                com.meltalio.ambjriscore.gui.buttons.ButtonItem cell = new com.meltalio.ambjriscore.gui.buttons.ButtonItem(subtype, 1);
                cell.setImageDetails(width, cellHeight, item.getValue());
                cell.decorate(img);
            }


        }

        if (type != null && type.contains(TYPE_TEXT)) {

            TextView txt = new TextView(activity);
            layout.addView(txt);

            String itemKey = null;
            if (item != null) {
                itemKey = item.getKey();
            }

            // The label is the row's key, with the style's text transform applied when a style
            // exists.
            txt.setText(BaseTextStyle.applyTextTransform(itemKey, style != null ? style.getTextTransform() : null));
            txt.setLayoutParams(new LayoutParams(width, LayoutParams.WRAP_CONTENT));
            txt.setPadding(FormBuilder.dpToPx(5), 0, FormBuilder.dpToPx(5), 0);
            txt.setGravity(Gravity.CENTER);
            txt.setIncludeFontPadding(false);

            new com.meltalio.ambjriscore.gui.buttons.ButtonItem(subtype, 1).decorate(txt);


        }

        // Every event is consumed, so the cell handles its own press feedback. scale05 plays on
        // press and scale06 on release or cancel; only a release can select the cell.
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float x = event.getX();
                float y = event.getY();

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    v.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.scale05));

                    return true;

                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

                    return true;

                } else if (event.getAction() == MotionEvent.ACTION_UP) {

                    v.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.scale06));

                    // A release on a read-only group shows a toast and never changes the
                    // selection.
                    if (clickable) {
                        v.playSoundEffect(SoundEffectConstants.CLICK);

                        // accept the release only if it is still within 20px of the cell
                        if (x >= -20 && x <= v.getWidth() + 20 && y >= -20 && y <= v.getHeight() + 20) {
                            onItemClicked(v, item);
                        }
                    } else {
                        showNotEditableMessage();
                    }

                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {

                    v.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.scale06));
                }
                return true;

            }

        });


        // The separator is a full-height holder with a centred bar inside, so a shorter bar sits
        // in the middle of the row.
        if (separatorEnabled && !last) {
            LinearLayout sepLayout = new LinearLayout(activity);
            sepLayout.setLayoutParams(new LayoutParams(separatorSize, LayoutParams.MATCH_PARENT));
            sepLayout.setGravity(Gravity.CENTER_VERTICAL);
            row.addView(sepLayout);

            // For example, a percentage of 60 and a height of 150 give a 90 px bar. A percentage
            // of 10 (0.1) or 150 fails the range test and keeps the full 150.
            double val = (double) separatorHeightPerc / 100.0;
            double param2 = height;

            if (val <= 1.0 && val > 0.1) {
                param2 = val * height;
            }

            LinearLayout sSep = new LinearLayout(activity);
            sSep.setLayoutParams(new LayoutParams(separatorSize, (int) param2));
            new com.meltalio.ambjriscore.gui.buttons.ButtonItem(subtype, 4).decorate(sSep);

            sepLayout.addView(sSep);

        }

    }

    /**
     * Returns true when the row's value exactly matches one entry of the stored string split on
     * ";". For example, "A;B" matches value "B" but not "A;" or "b". A null value, null field or
     * empty stored string always gives false.
     */
    private boolean isSelected(com.meltalio.ambjriscore.core.model.FormField item) {

        if (item != null && item.getValue() != null && fieldConfig != null && fieldConfig.getTextset() != null && fieldConfig.getTextset().length() > 0) {

            // The -1 limit keeps trailing empty entries that split would otherwise drop.
            String[] values = fieldConfig.getTextset().split(VALUE_SEPARATOR, -1);
            ArrayList<String> list = new ArrayList<>();
            list.addAll(Arrays.asList(values));

            Iterator<String> it = list.iterator();
            while (it.hasNext()) {
                String val = it.next();

                if (item.getValue().equals(val)) {
                    return true;
                }

            }

        }

        return false;
    }


    public void rebuild() {
        layoutItems();
    }

    /**
     * Reads editability again from the controller, then rebuilds with animation turned off for
     * that rebuild only, so the cells appear at once, and restores the flag afterwards.
     */
    @Override
    public void refreshEditable() {

        clickable = controller.checkEditable(fieldConfig);
        boolean tmpA = this.animation;
        this.animation = false;
        rebuild();
        this.animation = tmpA;
    }

    public void showNotEditableMessage() {
        Toast.makeText(activity, activity.getString(R.string.not_editable_msg_popup_text), Toast.LENGTH_SHORT).show();
    }

    /**
     * Rebuilds the whole grid. It works out the usable width, derives the column count and cell
     * width, sizes the containers, then adds the header and the rows of cells. Earlier cell views
     * and maps are discarded, and selection comes back from the field's stored string.
     */
    public void layoutItems() {

        // Portrait is assumed when the current screen width equals AppSettings.size. That choice
        // picks maxItemsPort or maxItemsLand.
        boolean isPortrait = activity.getResources().getDisplayMetrics().widthPixels == AppSettings.size;

        // The usable width is the smaller of the parent's offset and the screen width, or only the
        // screen width when there is no parent.
        int freeSpace = parentView != null ? Math.min(parentView.getOffset(), activity.getResources().getDisplayMetrics().widthPixels) : activity.getResources().getDisplayMetrics().widthPixels;
        int maxItems = isPortrait ? maxItemsPort : maxItemsLand;
        // An unparsable or missing relative width leaves 100 percent.
        double freeSpacePercentWidth = 100;

        try {
            freeSpacePercentWidth = Double.parseDouble(fieldConfig.getRelwidth());
        } catch (Exception ex) {
        }

        double param2 = freeSpacePercentWidth / (double) 100;

        // The fraction is applied only when it lies above 0.1 and at most 1.0; for example, 50 on
        // a 1080 px screen gives 540.
        if (param2 <= 1.0 && param2 > 0.1) {
            freeSpace = (int) (freeSpace * param2);
        }

        // The width never falls below one cell plus its separator, padding and borders, so at
        // least one column always fits.
        if (freeSpace < (cellWidth + separatorSize + (padding * 2) + (borderSize * 2))) {
            freeSpace = (int) (cellWidth + separatorSize + (padding * 2) + (borderSize * 2));
        }

        layoutWidth = freeSpace;
        availableWidth = layoutWidth - (padding * 2);
        int useableSpace = availableWidth - (borderSize * 2);

        // For example, a width of 1080 with a border of 2 leaves 1076. With a cell of 150,
        // separator 0 and spacing 10, that gives 1076 / 160 = 6 columns, and a cap of 4 then
        // lowers it to 4.
        maxColumns = useableSpace / (cellWidth + separatorSize + spacing);
        columnCount = Math.min(maxColumns, maxItems);
        columnCount = Math.max(columnCount, DEFAULT_COUNT);

        // Fullscreen starts at 80% of AppSettings.orientation in height. After 200 ms it is
        // resized to the controller's computed content height, and scrolling is turned off so the
        // group fills the view.
        if (fullscreen) {

            double scaledHeight = AppSettings.orientation * 0.8;

            mainLayout.setLayoutParams(new LayoutParams(layoutWidth, (int) scaledHeight));
            mainLayout.setGravity(Gravity.CENTER);
            itemsContainer.setLayoutParams(new LayoutParams(availableWidth, (int) scaledHeight));
            itemsContainer.setGravity(Gravity.CENTER);

            // The resize is posted on this thread's looper, so it runs after the current layout
            // pass has been queued.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int finalHeight = controller.computeContentHeight((int) scaledHeight);
                    mainLayout.setLayoutParams(new LayoutParams(layoutWidth, finalHeight));
                    itemsContainer.setLayoutParams(new LayoutParams(availableWidth, finalHeight));
                }
            }, 200);

            controller.setScrollEnabled(false);

        } else {

            mainLayout.setLayoutParams(new LayoutParams(layoutWidth, LayoutParams.WRAP_CONTENT));
            mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            itemsContainer.setLayoutParams(new LayoutParams(availableWidth, LayoutParams.WRAP_CONTENT));
            itemsContainer.setPadding(innerPadding, innerPadding, innerPadding, innerPadding);
            itemsContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        }

        // Old cells, the header and both maps are dropped so that taps and animations refer only
        // to the views built below.
        itemsContainer.removeAllViews();
        itemByView = new Hashtable<>();
        itemLayouts = new ArrayList<>();

        new com.meltalio.ambjriscore.gui.buttons.ButtonItem(subtype, 2).decorate(itemsContainer);

        int itemsCount = 0;

        // A missing row list leaves the count at 0, which takes the else branch and empties the
        // main layout, label included.
        try {
            itemsCount = fieldConfig.getDictRows().size();
        } catch (Exception ex) {
        }

        if (itemsCount > 0) {

            // Cell width when the rows are full. For example, width 1080, inner padding 2, spacing
            // 10, separator 0 and 4 columns give (1080 - 4 - 10) / 4 = 266; one column gives 1080
            // - 10 - 4 = 1066.
            int param3 = cellWidth;
            try {
                if (columnCount > 1) {
                    param3 = (availableWidth - (innerPadding * 2) - spacing - (separatorSize * (columnCount - 1))) / columnCount;
                } else if (columnCount == 1) {
                    param3 = availableWidth - spacing - (innerPadding * 2);
                }
            } catch (Exception ex) {

            }

            rowCellWidth = param3;
            buildHeader();
            // All items fit in one row. An exact fit uses the column width from above; fewer items
            // share the row width among themselves instead.
            if (itemsCount <= columnCount) {

                if (itemsCount == columnCount) {

                    LinearLayout layout = new LinearLayout(activity);
                    layout.setLayoutParams(new LayoutParams(availableWidth - (innerPadding * 2), LayoutParams.WRAP_CONTENT));
                    layout.setGravity(Gravity.LEFT);
                    layout.setOrientation(LinearLayout.HORIZONTAL);
                    itemsContainer.addView(layout);

                    int start = 0;
                    rowCellWidth = param3;

                    for (int i = 0; i < columnCount; i++) {

                        int index = start + i;
                        boolean last = ((i == (columnCount - 1)));

                        com.meltalio.ambjriscore.core.model.FormField item = (com.meltalio.ambjriscore.core.model.FormField) fieldConfig.getDictRows().get(index);
                        addItemView(layout, rowCellWidth, cellHeight, item, last);
                    }

                } else {

                    try {
                        if (itemsCount > 1) {
                            // Spacing is not subtracted here. For example, 3 items in a width of
                            // 1080 with inner padding 2 give (1080 - 4) / 3 = 358.
                            param3 = (availableWidth - (innerPadding * 2) - (separatorSize * (itemsCount - 1))) / itemsCount;
                        } else if (itemsCount == 1) {
                            param3 = availableWidth - (innerPadding * 2);
                        }
                    } catch (Exception ex) {

                    }

                    rowCellWidth = param3;

                    LinearLayout layout = new LinearLayout(activity);
                    layout.setLayoutParams(new LayoutParams(availableWidth - (innerPadding * 2), LayoutParams.WRAP_CONTENT));
                    layout.setGravity(Gravity.LEFT);
                    layout.setOrientation(LinearLayout.HORIZONTAL);
                    itemsContainer.addView(layout);

                    int start = 0;

                    for (int i = 0; i < itemsCount; i++) {

                        int index = start + i;
                        boolean last = ((i == (itemsCount - 1)));

                        com.meltalio.ambjriscore.core.model.FormField item = (com.meltalio.ambjriscore.core.model.FormField) fieldConfig.getDictRows().get(index);
                        addItemView(layout, rowCellWidth, cellHeight, item, last);
                    }

                }

            } else {

                // For example, 10 items in 4 columns give 2 full rows and a remainder of 2, which
                // starts at index 8.
                int rowCount = itemsCount / columnCount;
                int remainder = itemsCount % columnCount;

                for (int row = 0; row < rowCount; row++) {

                    int start = row * columnCount;

                    LinearLayout layout = new LinearLayout(activity);
                    LayoutParams params = new LayoutParams(availableWidth - (innerPadding * 2), LayoutParams.WRAP_CONTENT);

                    // When separators are on, rows after the first get a top margin of the
                    // separator size. The remainder row always follows a full row, so it always
                    // gets that margin.
                    if (row > 0 && separatorEnabled) {
                        params.setMargins(0, separatorSize, 0, 0);
                    }
                    layout.setLayoutParams(params);
                    layout.setGravity(Gravity.LEFT);
                    layout.setOrientation(LinearLayout.HORIZONTAL);
                    itemsContainer.addView(layout);

                    for (int i = 0; i < columnCount; i++) {

                        int index = start + i;
                        // last marks the final cell of each row so no separator is appended after
                        // it.
                        boolean last = ((i == (columnCount - 1)));

                        com.meltalio.ambjriscore.core.model.FormField item = (com.meltalio.ambjriscore.core.model.FormField) fieldConfig.getDictRows().get(index);
                        addItemView(layout, rowCellWidth, cellHeight, item, last);
                    }

                }

                int start = columnCount * rowCount;

                if (remainder > 0) {

                    LinearLayout layout = new LinearLayout(activity);
                    LayoutParams params = new LayoutParams(availableWidth - (innerPadding * 2), LayoutParams.WRAP_CONTENT);

                    if (separatorEnabled) {
                        params.setMargins(0, separatorSize, 0, 0);
                    }
                    layout.setLayoutParams(params);
                    layout.setGravity(Gravity.LEFT);
                    layout.setOrientation(LinearLayout.HORIZONTAL);
                    itemsContainer.addView(layout);

                    for (int i = 0; i < remainder; i++) {

                        int index = start + i;
                        boolean last = ((i == (remainder - 1)));

                        com.meltalio.ambjriscore.core.model.FormField item = (com.meltalio.ambjriscore.core.model.FormField) fieldConfig.getDictRows().get(index);
                        // The remainder cells keep the full-row cell width, so a short last row is
                        // left-aligned and not stretched.
                        addItemView(layout, rowCellWidth, cellHeight, item, last);
                    }
                }

            }

            // Cells are revealed one by one: the first 200 ms after layout and each next one 30 ms
            // later, so three cells appear at 200, 230 and 260 ms.
            if (animation) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int delay = 100;
                        for (int i = 0; i < itemLayouts.size(); i++) {
                            new Handler().postDelayed(new DelayedShow(itemLayouts.get(i)), delay);
                            delay += 30;
                        }
                    }
                }, 100);

            }

        } else {
            mainLayout.removeAllViews();
        }

    }

    /**
     * Must run once before anything else touches itemsContainer. It creates the container, adds
     * the optional label and sub-label above it, then lays out the items.
     */
    public void buildView() {

        itemsContainer = new LinearLayout(activity);
        itemsContainer.setOrientation(LinearLayout.VERTICAL);

        mainLayout.setOrientation(LinearLayout.VERTICAL);
        String align = fieldConfig.getAlignText();

        if (fieldConfig.getLabel() != null && !"".equals(fieldConfig.getLabel())) {
            TextView label = new TextView(activity);
            new com.meltalio.ambjriscore.gui.buttons.ButtonItem(subtype, 2).decorate(label);

            if (align != null) {
                if ("left".equals(align)) {
                    label.setGravity(Gravity.LEFT);
                } else if ("right".equals(align)) {
                    label.setGravity(Gravity.RIGHT);
                } else if ("center".equals(align)) {
                    label.setGravity(Gravity.CENTER);
                }
            }

            label.setText(fieldConfig.getLabel());
            mainLayout.addView(label);

        }

        // One sub-label is shown if either text is present, and the error message takes precedence
        // over the sub-label.
        if ((fieldConfig.getSubLabel() != null && !"".equals(fieldConfig.getSubLabel())) || (fieldConfig.getErrorMessage() != null && !"".equals(fieldConfig.getErrorMessage()))) {
            TextView sublabel = new TextView(activity);
            new com.meltalio.ambjriscore.gui.buttons.ButtonItem(subtype, 3).decorate(sublabel);

            if (align != null) {
                if ("left".equals(align)) {
                    sublabel.setGravity(Gravity.LEFT);
                } else if ("right".equals(align)) {
                    sublabel.setGravity(Gravity.RIGHT);
                } else if ("center".equals(align)) {
                    sublabel.setGravity(Gravity.CENTER);
                }
            }

            if (fieldConfig.getErrorMessage() != null && !"".equals(fieldConfig.getErrorMessage())) {
                sublabel.setText(fieldConfig.getErrorMessage());
            } else {
                sublabel.setText(fieldConfig.getSubLabel());
            }

            mainLayout.addView(sublabel);

        }

        mainLayout.addView(itemsContainer);

        layoutItems();

        // With the "field_visibility" macro, the controller is given the rows and the current
        // selection string after the first layout.
        if (fieldConfig.getMacro() != null && !"".equals(fieldConfig.getMacro()) && "field_visibility".equals(fieldConfig.getMacro())) {
            controller.setItems(fieldConfig.getDictRows(), fieldConfig.getTextset());
        }

    }

    /**
     * Stores the visibility for later header builds. When visible, it picks the hint text from the
     * code and the min and max limits. Code 2000 asks for at least the minimum, 2010 for at most
     * the maximum, and any other code, or single-selection mode, gives the generic prompt.
     */
    public void updateVisibility(int code, boolean visible) {

        this.visible = visible;

        if (visible) {

            if (showLabel) {

                if (multiSelect) {

                    // Limits that are missing or unparsable stay at 0 and Integer.MAX_VALUE.
                    int minVal = Integer.valueOf(0);
                    int maxVal = Integer.valueOf(Integer.MAX_VALUE);

                    try {
                        minVal = Integer.parseInt(fieldConfig.getMinValue());
                    } catch (Exception ex) {

                    }

                    try {
                        maxVal = Integer.parseInt(fieldConfig.getMaxValue());
                    } catch (Exception ex) {

                    }

                    // Limits given in the wrong order are swapped, so min 5 and max 2 become min 2
                    // and max 5.
                    if (minVal > maxVal) {
                        int temp = minVal;
                        minVal = maxVal;
                        maxVal = temp;
                    }

                    // A mandatory group needs at least one value, so a minimum of 0 becomes 1.
                    if (mandatory) {
                        minVal = Math.max(1, minVal);
                    }

                    // 2000: too few values selected, 2010: too many values selected
                    if (2000 == code) {

                        // A minimum of 1 uses the singular message; any other minimum is formatted
                        // into the plural one.
                        if (minVal == 1) {
                            hintText = activity.getResources().getString(R.string.multibuttons_select_at_least_one_value);
                        } else {
                            hintText = String.format(activity.getResources().getString(R.string.multibuttons_select_at_least_n_value), Integer.toString(minVal));
                        }

                    } else if (2010 == code) {
                        hintText = String.format(activity.getResources().getString(R.string.multibuttons_select_max_n_value), Integer.toString(maxVal));

                    } else {
                        hintText = activity.getResources().getString(R.string.multibuttons_select_value);

                    }

                } else {
                    hintText = activity.getResources().getString(R.string.multibuttons_select_value);
                }

                // hintView exists only once the header was built with showLabel set. Before that,
                // the text is kept in hintText and applied when the header is built.
                if (hintView != null) {
                    hintView.setText(hintText);
                }

            }

            // headerLayout is null until layoutItems has built it at least once with a non-empty
            // row list.
            if (headerLayout != null) {
                headerLayout.setVisibility(View.VISIBLE);
            }

        } else {

            if (headerLayout != null) {
                headerLayout.setVisibility(View.GONE);
            }

        }
    }


}
