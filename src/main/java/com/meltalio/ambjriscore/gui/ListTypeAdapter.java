/*
 * Renders table rows as list items: a summary line of selected columns, an optional header text,
 * and a detail section of label and value pairs for the remaining columns, with per-row action
 * buttons and, when the form field has a target map, a copy footer. The five-argument constructor
 * parses the index strings and derives the detail and subtype columns; the full constructor chains
 * to it and then reads the model. getView builds the views once per inflated row into a ViewHolder
 * and rebinds them for each position, using each row's stored visibility as its expanded state.
 * Taps go from buildButtons to showConfirmDialog or executeAction.
 */
package com.meltalio.ambjriscore.gui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltalio.ambjriscore.BaseActivity;
import com.meltalio.ambjriscore.R;
import com.meltalio.ambjriscore.config.style.button.ButtonItem;
import com.meltalio.ambjriscore.core.model.TableRow;
import com.meltalio.ambjriscore.data.model.ListTable;
import com.meltalio.ambjriscore.data.model.TableColumn;
import com.meltalio.ambjriscore.gui.animation.TouchAnimationListener;
import com.meltalio.ambjriscore.gui.action.ActionDispatcher;
import com.meltalio.ambjriscore.gui.email.EmailSender;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListTypeAdapter extends ArrayAdapter<TableRow> {

    private BaseActivity activity;
    private List<TableRow> rows;
    /**
     * Row action buttons from the first list object; null means no button images are built. Each
     * entry pairs with the ImageView at the same index in ViewHolder.imageViews.
     */
    List<com.meltalio.ambjriscore.data.model.ButtonItem> buttons;
    /**
     * True only when the model's target map is non-null and non-empty. It adds the copy footer to
     * each row's detail section and turns on the detail indicator even when there are no detail
     * columns.
     */
    private boolean hasTargetMap;
    /**
     * Moves the buttons from the detail section to an always visible actions bar and suppresses
     * the detail indicator line.
     */
    private boolean readOnly;
    private FormBuilder listController;
    private ListView swipeList;
    private String subtype;
    private FormField model;
    /**
     * Each value is both a cell index into a row and an index into columns; the summary line shows
     * them in this order.
     */
    private int[] columnIndexes;
    /**
     * Cell indexes shown in the detail section; set only when rows is non-empty at construction.
     */
    private int[] valueColumnIndexes;
    private int headerColumnIndex;
    /**
     * Index of the cell whose non-empty value replaces subtype as the style key for that row; -1
     * turns this off.
     */
    private int subtypeColumnIndex = -1;
    /**
     * Parsed ids of the columns flagged hidden, used only to exclude cells from the detail slots.
     */
    private ArrayList<Integer> hiddenColumnIds;
    private List<TableColumn> columns;
    /**
     * Shared by popup codes and row control values: as a popup it shows an Ok dialog that runs
     * nothing, and as a control value it hides the button.
     */
    public static final String DIALOG_PLAIN = "0";
    /**
     * As a popup it shows an Ok dialog whose button runs the action; as a control value the button
     * is shown faded and ignores taps.
     */
    public static final String DIALOG_CALLBACK_OK = "2";

    /**
     * Chains to the five-argument constructor first, so activity, rows and all column indexes are
     * set before the model is read. model must be non-null; listController and swipeList are used
     * later when rows are bound and buttons are tapped.
     */
    public ListTypeAdapter(BaseActivity activity, List<TableRow> rows, List<String> columnIndexes, String headerColumnIndex, List<TableColumn> columns, FormField model, boolean readOnly, FormBuilder listController, ListView swipeList) {
        this(activity, rows, columnIndexes, headerColumnIndex, columns);
        hasTargetMap = model.getTargetMap() != null && model.getTargetMap().size() > 0;
        this.readOnly = readOnly;
        this.listController = listController;
        subtype = model.getSubtype();
        // Buttons come only from the first list object; getListObjects() must hold at least one
        // ListTable.
        buttons = ((ListTable) model.getListObjects().get(0)).getButtons();
        this.swipeList = swipeList;
        this.model = model;
    }

    /**
     * Caches the views built for one inflated row so a recycled row is rebound without rebuilding.
     * Several fields stay null depending on the mode: containerLayout and secondRowImageView exist
     * only in editable mode with buttons, actionsLayout only in read-only mode, lineLayout only
     * with a detail indicator, and the swipe layouts only with a target map.
     */
    static class ViewHolder {
        public TextView[] columnTextViews;
        public ImageView lineImageView;
        public LinearLayout lineLayout;
        public TextView[] detailTextViews;
        public LinearLayout detailLayout;
        public ImageView[] imageViews;
        public RelativeLayout swipeContent;
        public LinearLayout rowLayout;
        public LinearLayout actionsLayout;
        public View[] separators;
        public RelativeLayout swipeContainer;
        public ImageView secondRowImageView;
        public TextView secondRowText;
        public LinearLayout containerLayout;
    }

    /**
     * Builds the dialog by popup code: "1" asks yes or no and runs the action only on yes,
     * DIALOG_PLAIN only informs, and DIALOG_CALLBACK_OK runs the action when Ok is pressed. Any
     * other code shows nothing and runs nothing. The dialog is passed to the activity's
     * trackDialog before it is shown.
     */
    private void showConfirmDialog(String message, String popup, final String action, final ArrayList<String> actionParams, final boolean overview, final String method, final int position, final List<String> rowData) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.activity);
        String title = activity.getString(R.string.app_name);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setIcon(R.drawable.launcher_icon);
        if ("1".equals(popup)) {
            alertDialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    executeAction(action, actionParams, overview, method, position, rowData);
                }
            });
            alertDialog.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        } else if (DIALOG_PLAIN.equals(popup)) {
            alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        } else if (DIALOG_CALLBACK_OK.equals(popup)) {
            alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    executeAction(action, actionParams, overview, method, position, rowData);
                }
            });
        } else {
            alertDialog = null;
        }
        if (alertDialog != null) {
            AlertDialog dialog = alertDialog.create();
            if (activity != null) {
                activity.trackDialog(dialog);
            }
            dialog.show();
        }
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public TableRow getItem(int i) {
        return rows.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow positions rather than row content.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        final TableRow listRow = rows.get(position);
        final List<String> rowData = listRow.getRow();
        // Views are built only for a fresh convertView. Their structure depends only on
        // adapter-wide settings (columns, buttons, readOnly, target map), so a recycled view fits
        // any row of this adapter.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_type, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.rowLayout = (LinearLayout) convertView.findViewById(R.id.rowLinearLayout);
            LinearLayout columnsContainer = (LinearLayout) convertView.findViewById(R.id.topRowLinearLayout);
            TextView cellHeaderContainer = (TextView) convertView.findViewById(R.id.secondRowTextView);
            cellHeaderContainer.setPadding(0, 0, 0, 0);
            LinearLayout detailContainer = (LinearLayout) convertView.findViewById(R.id.detailRowLinearLayout);
            new ListRowStyler(subtype, 2).decorate(detailContainer);
            detailContainer.setVisibility(View.GONE);
            viewHolder.columnTextViews = new TextView[columnIndexes.length];
            viewHolder.secondRowText = cellHeaderContainer;
            // Two text views per detail column: the label sits at index j*2 and the value at
            // j*2+1, so detail column 1 uses slots 2 and 3.
            viewHolder.detailTextViews = new TextView[valueColumnIndexes.length * 2];
            viewHolder.separators = new View[valueColumnIndexes.length];
            viewHolder.detailLayout = detailContainer;
            for (int c = 0; c < columnIndexes.length; c++) {
                TextView oneTextView = new TextView(activity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                oneTextView.setSingleLine(true);
                oneTextView.setEllipsize(TextUtils.TruncateAt.END);
                // The first column aligns left and the last aligns right. A single column takes
                // the left branch, and middle columns keep the default gravity; every column gets
                // an equal weight of 1.
                if (c == 0) {
                    oneTextView.setGravity(Gravity.LEFT);
                } else if (c == columnIndexes.length - 1) {
                    oneTextView.setGravity(Gravity.RIGHT);
                }
                params.setMargins(BaseTextStyle.smallTextSize, BaseTextStyle.mediumTextSize, BaseTextStyle.smallTextSize, 0);
                oneTextView.setLayoutParams(params);
                columnsContainer.addView(oneTextView);
                viewHolder.columnTextViews[c] = oneTextView;
            }
            // In editable mode the button bar is added to the detail section first, so it sits
            // above the detail pairs and the footer. secondRowImageView is looked up only here and
            // stays null otherwise.
            if (buttons != null && !readOnly) {
                LinearLayout otherFunctionsContainer = viewHolder.containerLayout = new LinearLayout(activity);
                detailContainer.addView(otherFunctionsContainer);
                viewHolder.imageViews = new ImageView[buttons.size()];
                for (int i = 0; i < buttons.size(); i++) {
                    viewHolder.imageViews[i] = new ImageView(activity);
                    new ListRowStyler(subtype, 9, buttons.get(i).getImageUrl()).decorate(viewHolder.imageViews[i]);
                    viewHolder.containerLayout.addView(viewHolder.imageViews[i]);
                }
                viewHolder.secondRowImageView = (ImageView) convertView.findViewById(R.id.secondRowImageView);
            }
            // The indicator line is used when there are detail columns or a target map, and never
            // in read-only mode. The same test guards every later use of lineLayout and
            // lineImageView, which stay null otherwise.
            if (!(valueColumnIndexes.length <= 0 && !hasTargetMap) && !readOnly) {
                viewHolder.lineLayout = (LinearLayout) convertView.findViewById(R.id.lineRowLinearLayout);
                viewHolder.lineImageView = (ImageView) convertView.findViewById(R.id.lineRowImageView);
            }
            // Each detail column adds a 1dp separator followed by a horizontal pair of label and
            // value, split 40 to 60 by weight.
            for (int i = 0; i < valueColumnIndexes.length; i++) {
                View separator = new View(activity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FormBuilder.dpToPx(1));
                params.setMargins(BaseTextStyle.smallTextSize, 0, BaseTextStyle.smallTextSize, 0);
                separator.setLayoutParams(params);
                new ListRowStyler(subtype).decorate(separator);
                viewHolder.separators[i] = separator;
                detailContainer.addView(separator);
                LinearLayout topInsideLayout = new LinearLayout(activity);
                topInsideLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                topInsideLayout.setOrientation(LinearLayout.HORIZONTAL);
                TextView textDescriptionView = new TextView(activity);
                LinearLayout.LayoutParams descrParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 40f);
                descrParams.setMargins(BaseTextStyle.smallTextSize, 0, BaseTextStyle.mediumTextSize, 0);
                textDescriptionView.setLayoutParams(descrParams);
                new ListRowStyler(subtype, 1).decorate(textDescriptionView);
                topInsideLayout.addView(textDescriptionView);
                viewHolder.detailTextViews[i * 2] = textDescriptionView;
                TextView textCellView = new TextView(activity);
                LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 60f);
                cellParams.setMargins(BaseTextStyle.mediumTextSize, 0, BaseTextStyle.smallTextSize, 0);
                textCellView.setLayoutParams(cellParams);

                new ListRowStyler(subtype, 2).decorate(textCellView);
                topInsideLayout.addView(textCellView);
                detailContainer.addView(topInsideLayout);
                viewHolder.detailTextViews[i * 2 + 1] = textCellView;
            }
            // In read-only mode buttons go to the actions bar instead of the detail section.
            if (readOnly) {
                ImageView imageForOtherFunction = new ImageView(activity);
                new ListRowStyler(subtype, 8).decorate(imageForOtherFunction);
                columnsContainer.addView(imageForOtherFunction);
                viewHolder.actionsLayout = (LinearLayout) convertView.findViewById(R.id.actionsLinearLayout);
                new ListRowStyler(subtype, 10).decorate(viewHolder.actionsLayout);
                viewHolder.actionsLayout.setVisibility(View.VISIBLE);
                // With buttons null the array is empty, and binding skips buildButtons in that
                // case.
                viewHolder.imageViews = new ImageView[buttons != null ? buttons.size() : 0];
                for (int i = 0; buttons != null && i < buttons.size(); i++) {
                    viewHolder.imageViews[i] = new ImageView(activity);
                    new ListRowStyler(subtype, 9, buttons.get(i).getImageUrl()).decorate(viewHolder.imageViews[i]);
                    viewHolder.actionsLayout.addView(viewHolder.imageViews[i]);
                }
            }
            // Without a header column the header text view is never filled, but its height still
            // comes from the theme's cell header height, read as a dp integer. A value that does
            // not parse leaves the inflated height.
            if (headerColumnIndex < 0) {
                ButtonItem listConfig = ThemeManager.getStyle("list", subtype);
                if (listConfig != null && listConfig.getCellHeaderHeight() != null) {
                    try {
                        int value = Integer.parseInt(listConfig.getCellHeaderHeight());
                        viewHolder.secondRowText.getLayoutParams().height = FormBuilder.dpToPx(value);
                    } catch (Exception ex) {
                    }
                }
            }
            if (hasTargetMap) {
                // A zero-length button array, from an empty button list or from read-only mode
                // without buttons, leaves nothing for the button bar, so the bar is taken out of
                // the detail section before the footer is added.
                if (viewHolder.imageViews != null && viewHolder.imageViews.length == 0) {
                    try {
                        viewHolder.detailLayout.removeView(viewHolder.containerLayout);
                    } catch (Exception ex) {
                    }
                }
                // The copy footer is a content layout inside a container, appended last to the
                // detail section. It is decorated and given its touch listener again on each bind.
                viewHolder.swipeContent = new RelativeLayout(activity);
                viewHolder.swipeContainer = new RelativeLayout(activity);
                viewHolder.swipeContainer.addView(viewHolder.swipeContent);
                viewHolder.detailLayout.addView(viewHolder.swipeContainer);
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A non-empty cell in the subtype column picks this row's style. Otherwise the adapter
        // subtype is used with an even/odd flag, so position 4 gets true and position 5 gets
        // false.
        if (subtypeColumnIndex >= 0 && !"".equals(rowData.get(subtypeColumnIndex))) {
            new ListRowStyler(rowData.get(subtypeColumnIndex)).decorate(viewHolder.rowLayout);
        } else {
            new ListRowStyler(subtype, 0, position % 2 == 0).decorate(viewHolder.rowLayout);
        }
        // Only shows and styles the indicator here; its icon is chosen further down from the row's
        // visibility.
        if (!(valueColumnIndexes.length <= 0 && !hasTargetMap) && !this.readOnly) {
            viewHolder.lineLayout.setVisibility(View.VISIBLE);
            new ListRowStyler(subtype, 13, position % 2 == 0).decorate(viewHolder.lineLayout);
            Utils.setContentDesc(viewHolder.lineImageView, activity.getString(R.string.accessibility_text_list_detail));
            viewHolder.lineImageView.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < columnIndexes.length; i++) {
            // columnIndexes[i] indexes both the column definitions and the row's cells, so both
            // lists must be longer than every summary index.
            TableColumn listColumn = columns.get(columnIndexes[i]);
            String cellValue = rowData.get(columnIndexes[i]);
            // A money value that contains a minus sign gets the minus style and any other value
            // gets the plus style. The cell then takes wrap_content params, which replace the
            // weighted params set at creation.
            if ("money".equals(listColumn.getColumnType())) {
                if (cellValue.contains("-")) {
                    new LabelWidget("moneyMinus", false).decorate(viewHolder.columnTextViews[i]);
                } else {
                    new LabelWidget("moneyPlus", false).decorate(viewHolder.columnTextViews[i]);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int sideMargins = FormBuilder.dpToPx(2);
                params.setMargins(0, BaseTextStyle.mediumTextSize, BaseTextStyle.smallTextSize, 0);
                viewHolder.columnTextViews[i].setLayoutParams(params);
            } else {
                if (subtypeColumnIndex >= 0 && !"".equals(rowData.get(subtypeColumnIndex))) {
                    new ListRowStyler(rowData.get(subtypeColumnIndex), 3).decorate(viewHolder.columnTextViews[i]);
                } else {
                    new ListRowStyler(subtype, 3).decorate(viewHolder.columnTextViews[i]);
                }
            }
            // A macro receives the view and the whole row before the cell text is set.
            String macro = listColumn.getMacro();
            if (macro != null && !"".equals(macro)) {
                ActionDispatcher.dispatch(macro, viewHolder.columnTextViews[i], rowData);
            }
            viewHolder.columnTextViews[i].setText(cellValue);
            // Visibility is set both ways on every bind because the view may have been hidden for
            // an earlier row. A null hidden flag parses as false.
            if (Boolean.parseBoolean(listColumn.getHidden())) {
                viewHolder.columnTextViews[i].setVisibility(View.GONE);
            } else {
                viewHolder.columnTextViews[i].setVisibility(View.VISIBLE);
            }
        }

        // The header text and its style 17 follow the same per-row subtype choice as the summary
        // cells.
        if (headerColumnIndex >= 0) {
            viewHolder.secondRowText.setVisibility(View.VISIBLE);
            viewHolder.secondRowText.setText(rowData.get(headerColumnIndex));
            if (subtypeColumnIndex >= 0 && !"".equals(rowData.get(subtypeColumnIndex))) {
                new ListRowStyler(rowData.get(subtypeColumnIndex), 17).decorate(viewHolder.secondRowText);
            } else {
                new ListRowStyler(subtype, 17).decorate(viewHolder.secondRowText);
            }
        }
        // The bar is shown and restyled, and the listeners are rebuilt for this row and position.
        // The second-row image is hidden here, but its final visibility is set at the end of
        // getView from the row.
        if (buttons != null && !this.readOnly) {
            viewHolder.containerLayout.setVisibility(View.VISIBLE);
            viewHolder.secondRowImageView.setVisibility(View.GONE);
            new ListRowStyler(subtype, 10).decorate(viewHolder.containerLayout);
            Utils.setContentDesc(viewHolder.secondRowImageView, activity.getResources()
                    .getString(R.string.accessibility_text_list_other_function));
            buildButtons(viewHolder, buttons, rowData, position);
        }

        // A row stored as GONE is collapsed, so the icon gets style 15 and the detail content
        // description; an expanded row gets style 14 and an empty description.
        if (!(valueColumnIndexes.length <= 0 && !hasTargetMap) && !this.readOnly) {
            int styleSelector;
            if (listRow.getVisibility() == View.GONE) {
                styleSelector = 15;
            } else {
                styleSelector = 14;
            }
            new ListRowStyler(subtype, styleSelector).decorate(viewHolder.lineImageView);
            if (15 == styleSelector) {
                Utils.setContentDesc(viewHolder.lineImageView, activity.getString(R.string.accessibility_text_list_detail));
            } else {
                Utils.setContentDesc(viewHolder.lineImageView, "");
            }
        }

        // A detail pair and its separator are hidden when the column is flagged hidden, or when
        // the value is blank after trimming and the column is optional. For example, a value of
        // two spaces in an optional column hides the pair.
        for (int j = 0; j < valueColumnIndexes.length; j++) {
            TableColumn listColumn = columns.get(valueColumnIndexes[j]);
            viewHolder.detailTextViews[j * 2].setText(listColumn.getColumnText());
            String cellValue = rowData.get(valueColumnIndexes[j]);
            viewHolder.detailTextViews[j * 2 + 1].setText(cellValue);
            if (Boolean.parseBoolean(listColumn.getHidden()) || ("".equals(cellValue.trim()) && Boolean.parseBoolean(listColumn.getOptional()))) {
                viewHolder.separators[j].setVisibility(View.GONE);
                viewHolder.detailTextViews[j * 2].setVisibility(View.GONE);
                viewHolder.detailTextViews[(j * 2) + 1].setVisibility(View.GONE);
            } else {
                viewHolder.separators[j].setVisibility(View.VISIBLE);
                viewHolder.detailTextViews[j * 2].setVisibility(View.VISIBLE);
                viewHolder.detailTextViews[(j * 2) + 1].setVisibility(View.VISIBLE);
            }
        }
        // The footer label is the model's sub label when it is non-empty, else the
        // copy_from_history string. The footer type is this list's theme element subtype, else
        // default.
        if (hasTargetMap) {
            FormField footerWidget = new FormField();
            footerWidget.setLabel(model.getSubLabel() != null && !model.getSubLabel().isEmpty() ? model.getSubLabel() : activity.getString(R.string.copy_from_history));
            ButtonItem listConfig = ThemeManager.getStyle("list", subtype);
            String footerType = listConfig != null && listConfig.getElementSubtype() != null && !listConfig.getElementSubtype().isEmpty() ?
                    listConfig.getElementSubtype() : "default";
            ButtonWidget buttonBuilder = new ButtonWidget(footerType, footerWidget, viewHolder.swipeContainer);
            buttonBuilder.decorate(viewHolder.swipeContent);
            viewHolder.swipeContainer.setPadding(BaseTextStyle.smallTextSize, BaseTextStyle.mediumTextSize, BaseTextStyle.smallTextSize, BaseTextStyle.mediumTextSize);
            final ViewHolder finalViewHolder = viewHolder;
            // A tap on the footer hands this row's position, the target map, the main form's view
            // and field maps, the first list object's labels and the controller's dialog to
            // showCopyConfirm.
            TouchAnimationListener gestureListener = new TouchAnimationListener(listController, activity) {
                @Override
                public void onClick() {
                    try {
                        activity.showCopyConfirm(swipeList, finalViewHolder.swipeContainer, position, model.getTargetMap(), activity.getMainForm().getViewMap(),
                                activity.getMainForm().getFieldMap(), ((ListTable) model.getListObjects().get(0)).getLabels(), listController.getDialog());
                    } catch (Exception ex) {
                    }
                }
            };
            viewHolder.swipeContent.setOnTouchListener(gestureListener);
        }

        // In read-only mode the actions bar is restyled on each bind and padded on the left by the
        // app's left inset plus 10dp.
        if (readOnly) {
            new ListRowStyler(subtype, 10).decorate(viewHolder.actionsLayout);
            viewHolder.actionsLayout.setPadding(AppSettings.leftInset + FormBuilder.dpToPx(10), 0, 0, 0);
            if (buttons != null)
                buildButtons(viewHolder, buttons, rowData, position);
        }
        // The row's stored visibility is its expanded state: it shows or hides the detail section
        // and, in editable mode with buttons, the second-row image. secondRowImageView is null in
        // the other modes.
        if (viewHolder.secondRowImageView != null)
            viewHolder.secondRowImageView.setVisibility(listRow.getVisibility());
        viewHolder.detailLayout.setVisibility(listRow.getVisibility());
        return convertView;
    }

    /**
     * Binds each button to the image at the same index, so imageViews must hold at least
     * buttons.size() entries. A button's control element is a cell index. If that cell holds
     * DIALOG_PLAIN the button is hidden, and if it holds DIALOG_CALLBACK_OK the button fades to
     * alpha 100 and gets a listener that does nothing. Any other value, or an index that does not
     * parse or is out of range, leaves the button active.
     */
    public void buildButtons(ViewHolder viewHolder, List<com.meltalio.ambjriscore.data.model.ButtonItem> buttons, final List<String> rowData, final int position) {
        for (int i = 0; i < buttons.size(); i++) {
            final com.meltalio.ambjriscore.data.model.ButtonItem button = buttons.get(i);
            String controlElem = button.getControlElem();
            String buttonAction = button.getAction();
            final String buttonMethod = button.getMethod();
            final ArrayList<String> buttonParams = button.getActionParams();
            // overview is true only for the exact value enable.
            final boolean overview = button.getOverview() != null && "enable".equals(button.getOverview());
            ImageView imageView = viewHolder.imageViews[i];
            boolean controlBlock = false, controlItem = false;
            if (controlElem != null && !"".equals(controlElem)) {
                try {
                    String controlField = rowData.get(Integer.parseInt(controlElem));
                    controlBlock = DIALOG_PLAIN.equals(controlField);
                    controlItem = DIALOG_CALLBACK_OK.equals(controlField);
                } catch (Exception ex) {
                }
            }
            if (imageView != null) {
                Utils.setContentDesc(imageView, button.getAccessibilityText());
                if (controlBlock || controlItem) {
                    if (controlItem) {
                        if (imageView.getDrawable() != null) {
                            imageView.getDrawable().setAlpha(100);
                        }
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                    // The listener is replaced because the image may still carry an active
                    // listener from an earlier row.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                } else {
                    // Alpha and visibility are reset because a recycled image may have been faded
                    // or hidden for another row.
                    if (imageView.getDrawable() != null)
                        imageView.getDrawable().setAlpha(255);
                    imageView.setVisibility(View.VISIBLE);
                    final String action = buttonAction;
                    final boolean finalOverview = overview;
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A non-empty popup code goes through showConfirmDialog, so an unknown
                            // code runs nothing. An empty or null code runs the action at once.
                            if (button.getPopup() != null && !"".equals(button.getPopup())) {
                                showConfirmDialog(button.getPopupMsg(), button.getPopup(), action,
                                        buttonParams, finalOverview, buttonMethod, position, rowData);
                            } else {
                                executeAction(action, buttonParams, finalOverview, buttonMethod, position, rowData);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * share_cell builds an email subject from AppSettings.titleApp, adding " - " and the
     * controller title when that text is non-empty, then sends the row with the columns and the
     * model label. For example, titles App and Orders give "App - Orders". Any other action, null
     * included, goes to listController.firstStepView with the row at position, so listController
     * must be set.
     */
    public void executeAction(String buttonAction, ArrayList<String> buttonParams, boolean overview, String buttonMethod, int position, List<String> rowData) {
        if (buttonAction != null && "share_cell".equals(buttonAction)) {
            StringBuilder result = new StringBuilder();
            result.append(AppSettings.titleApp);
            if (listController != null && listController.title != null && !"".equals(listController.title.getText().toString())) {
                result.append(" - ");
                result.append(listController.title.getText());
            }
            EmailSender shareHelper = new EmailSender(activity, result.toString());
            shareHelper.sendFormFields(columns, rowData, model.getLabel());
        } else {
            listController.firstStepView(columns, rows.get(position), buttonAction, buttonParams, overview, buttonMethod, position, rowData, null);
        }
    }

    /**
     * Parses the header index, with null or empty giving -1, and each summary index with
     * Integer.parseInt, so a non-numeric value throws NumberFormatException. Detail columns are
     * derived only when rows is non-empty, using the first row's cell count. Hidden columns are
     * matched by their parsed id, not by list position.
     */
    public ListTypeAdapter(BaseActivity activity, List<TableRow> rows, List<String> columnIndexesStr, String headerColumnIndexStr, List<TableColumn> columns) {
        super(activity, R.layout.list_type, rows);
        this.activity = activity;
        this.rows = rows;
        if (headerColumnIndexStr != null && headerColumnIndexStr.length() > 0) {
            headerColumnIndex = Integer.parseInt(headerColumnIndexStr);
        } else {
            headerColumnIndex = -1;
        }
        this.columns = columns;
        // populate array of column indexes
        columnIndexes = new int[columnIndexesStr.size()];
        for (int i = 0; i < columnIndexes.length; i++) {
            columnIndexes[i] = Integer.parseInt(columnIndexesStr.get(i));
        }
        // collect the indexes of the remaining columns, shown in the detail section
        if (!rows.isEmpty()) {
            int columnCount = rows.get(0).getRow().size();
            // collect the ids of the hidden columns
            hiddenColumnIds = new ArrayList<Integer>();
            for (int i = 0, len = columns.size(); i < len; i++) {
                TableColumn listColumn = columns.get(i);
                if (listColumn.getHidden() != null && Boolean.parseBoolean(listColumn.getHidden())) {
                    try {
                        hiddenColumnIds.add(Integer.parseInt(listColumn.getId()));
                    } catch (Exception ex) {
                        // columnId not valid
                    }
                }
            }

            // Detail slots = cells in the first row minus hidden ids, summary columns and the
            // header column. Example: 8 cells, 1 hidden id, 3 summary columns, header set gives
            // 8-1-3-1 = 3. Overlapping sets are counted once: the array starts at columnCount and
            // is trimmed to the filled slots after the loop below.
            valueColumnIndexes = new int[columnCount];
            int j = 0;
            // Checks the header first, then the summary indexes, then the hidden ids, and stops at
            // the first match. Example: 5 cells, header 0, summary [1] and hidden [3] leave slots
            // 2 and 4, so j ends at 2.
            for (int i = 0; i < columnCount; i++) {
                boolean isIndexFound = i == headerColumnIndex;
                if (!isIndexFound) {
                    for (int k = 0; k < columnIndexes.length; k++) {
                        isIndexFound = i == columnIndexes[k];
                        if (isIndexFound)
                            break;
                    }
                    if (!isIndexFound) {
                        for (int u = 0, len = hiddenColumnIds.size(); u < len; u++) {
                            isIndexFound = i == hiddenColumnIds.get(u);
                            if (isIndexFound)
                                break;
                        }
                    }
                }
                if (!isIndexFound) {
                    valueColumnIndexes[j] = i;
                    j++;
                }
            }
            valueColumnIndexes = Arrays.copyOf(valueColumnIndexes, j);
        }
        // If several columns are named subtype the last one wins, and a non-numeric id on that
        // column resets the index to -1.
        for (int i = 0, len = columns.size(); i < len; i++) {
            TableColumn listColumn = columns.get(i);
            if (listColumn.getName() != null && "subtype".equals(listColumn.getName())) {
                try {
                    subtypeColumnIndex = Integer.parseInt(listColumn.getId());
                } catch (Exception ex) {
                    // columnId not valid
                    subtypeColumnIndex = -1;
                }
            }
        }
    }
}
