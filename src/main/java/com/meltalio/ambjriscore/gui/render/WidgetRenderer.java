/*
 * Renders one widget fieldset as a vertical block of views: a title, an optional option spinner,
 * an optional table with a coloured money column and a two-part footer, and an optional action
 * button. createContainer builds the block once and adds it to the parent layout given to the
 * constructor. Choosing a new spinner value stores it on the matching field and sends a request
 * through the form builder's helper, with this object as the PinDialog that receives the outcome.
 * showResponse takes the first field of the returned screen, puts it into the shared field list at
 * this widget's position, and collapses, rebuilds and re-expands the block. reset moves the
 * spinner back to the selection remembered at the last build.
 */
package com.meltalio.ambjriscore.gui.render;

import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.meltalio.ambjriscore.BaseActivity;
import com.meltalio.ambjriscore.gui.ExpandCollapseAnimation;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.BaseTextStyle;
import com.meltalio.ambjriscore.gui.ThemeManager;
import com.meltalio.ambjriscore.data.model.ButtonItem;
import com.meltalio.ambjriscore.data.model.TableColumn;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.data.model.FieldsetPage;
import com.meltalio.ambjriscore.data.model.FunctionsMenu;
import com.meltalio.ambjriscore.model.menu.MenuEntry;
import com.meltalio.ambjriscore.data.model.ListTable;
import com.meltalio.ambjriscore.core.model.Option;
import com.meltalio.ambjriscore.data.model.FieldsRowGroup;
import com.meltalio.ambjriscore.core.model.ServiceRequest;
import com.meltalio.ambjriscore.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the PinDialog for its own spinner requests, so showResponse and reset run against the
 * block this object built.
 */
public class WidgetRenderer implements PinDialog {
    /**
     * Marks the options spinner so reset can find it again with findViewWithTag.
     */
    private static final String SPINNER_TAG = "spinnermovimenti";
    private static final String FOOTER_LABEL_TAG = "widgetfooterlabel";
    private static final String MODULE_NAME= "chhtx24xi86cnt7bfdgf9ffb4gxtcemumue92ocq28sfr5gw9mhos35298mrdyc5";
    /**
     * The block built by createContainer; it stays null until then, so showResponse and reset do
     * nothing before that call.
     */
    private LinearLayout container;
    /**
     * Index in fieldList that showResponse overwrites with the new field; a negative value skips
     * the overwrite.
     */
    private int position;
    /**
     * Shared with the caller and changed in place by showResponse.
     */
    private ArrayList<FormField> fieldList;
    /**
     * Data currently drawn; showResponse replaces it before rebuilding. buildField reads its label
     * without a null check, so it must be non-null when a build runs.
     */
    private FormField fieldset;
    private ServiceRequest screen;
    private BaseActivity activity;
    private FormBuilder formBuilder;
    /**
     * Receives the block once, in createContainer; the constructor's container argument lands
     * here, not in the container field.
     */
    private LinearLayout parentLayout;
    /**
     * Spinner index captured on each build; reset restores it.
     */
    private int selectedPosition;
    private com.meltalio.ambjriscore.gui.support.ScrollOffsetState scrollState;
    private HashMap<String, LinearLayout> viewMap;

    /**
     * Only stores references; no views exist until createContainer is called.
     */
    public WidgetRenderer(LinearLayout container, FormField fieldset, BaseActivity activity, FormBuilder formBuilder,
                          ArrayList<FormField> fieldList, int position, com.meltalio.ambjriscore.gui.support.ScrollOffsetState scrollState, HashMap<String, LinearLayout> viewMap) {
        this.parentLayout = container;
        this.fieldset = fieldset;
        this.activity = activity;
        this.formBuilder = formBuilder;
        this.fieldList = fieldList;
        this.position = position;
        this.scrollState = scrollState;
        this.viewMap = viewMap;
    }

    /**
     * Appends views to the given layout in a fixed order: title, spinner, table with footer,
     * button. It never clears the layout, so a rebuild must empty it first, as showResponse does.
     */
    private void buildField(LinearLayout container) {
        // A null or empty subtype becomes "default"; for example subtype "" styles the block as
        // "default".
        String subtype = fieldset != null && fieldset.getSubtype() != null && !"".equals(fieldset.getSubtype()) ? fieldset.getSubtype() : "default";
        ExtendedTableView containerRules = new ExtendedTableView(subtype, 0, null);
        containerRules.decorate(container);
        TextView textView = new TextView(activity);
        textView.setText(fieldset.getLabel());

        ExtendedTableView labelRules = new ExtendedTableView(2);
        labelRules.decorate(textView);
        RelativeLayout relativeLayout = new RelativeLayout(activity);
        relativeLayout.addView(textView);

        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        linearLayout.setLayoutParams(params);
        ExtendedTableView padding = new ExtendedTableView(2);
        padding.decorate(relativeLayout);
        container.addView(relativeLayout);
        List<Option> attibuti = fieldset.getOptions();
        if (attibuti != null && !attibuti.isEmpty()) {
            RelativeLayout rlSpinner = null;
            // The form builder returns a layout holding the spinner. Only the first Spinner child
            // is tagged and wired, and the layout is added only when such a child is found, after
            // which the loop stops.
            rlSpinner = formBuilder.buildOptionsLayout(fieldset, true);
            int count = rlSpinner.getChildCount();
            for (int i = 0; i < count; i++) {
                View aChild = rlSpinner.getChildAt(i);
                if (aChild instanceof Spinner) {
                    final Spinner spinner = (Spinner) aChild;
                    spinner.setTag(SPINNER_TAG);
                    // Remembered as the state reset returns to.
                    selectedPosition = Integer.valueOf(spinner.getSelectedItemPosition());
                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        // Starts at the current selection, so a callback that reports the same
                        // index, such as the one a Spinner delivers when first laid out, sends no
                        // request.
                        int lastPosition = spinner.getSelectedItemPosition();

                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // only a real change of selection reloads the widget
                            if (lastPosition != position) {
                                Option att = (Option) parent.getItemAtPosition(position);
                                HashMap<Integer, FormField> fieldsById = formBuilder.getFieldsById();
                                // The field is found by the spinner's view id in the form
                                // builder's id map; when none matches, the new index is only
                                // remembered.
                                FormField field = fieldsById.get(Integer.valueOf(parent.getId()));
                                if (field != null) {
                                    // Stores the chosen option's value on the field before the
                                    // request is made.
                                    field.setTextset(att.getValue());
                                    String url = field.getUrl();
                                    String method = field.getMethod();
                                    ArrayList<String> aParam = field.getActionParams();
                                    // The overlay is shown before the request, and the response
                                    // comes back through showResponse because this object is
                                    // passed as the dialog.
                                    formBuilder.showActivityOverlay();
                                    formBuilder.getHelper().bindDialog(WidgetRenderer.this,formBuilder.getErrorInfo(),field,url,method,aParam,"json");
                                }
                            }
                            // Updated even when no field matched, so choosing the same item again
                            // sends nothing.
                            lastPosition = position;
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }

                    });
                    container.addView(rlSpinner);
                    break;
                }
            }
        }
        List<ListTable> listObjects = fieldset.getListObjects();

        if(listObjects != null && listObjects.size()>0)
        {
            // Only the first list object is drawn; any further ones are ignored.
            ListTable lObject = listObjects.get(0);
            // tabella vera e propria
            List<TableColumn> lColumns = lObject.getLabels();
            List<com.meltalio.ambjriscore.core.model.TableRow> lRows = lObject.getListRows();

            if (lColumns != null && lColumns.size() > 0) {
                int i;
                TextView row;
                int columns = lColumns.size();
                TableLayout table = new TableLayout(activity);
                LinearLayout.LayoutParams trParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                table.setLayoutParams(trParams);

                TableRow tableRow = new TableRow(activity);

                // Index of the first column whose type is exactly "money", or -1 when there is
                // none. For column types [text, money, money] it ends as 1, and only cells in
                // column 1 are coloured.
                int polaritaIndex = -1;
                // setto le colonne con i valori header
                for (i = 0; i < columns; i++) {
                    TableColumn column = lColumns.get(i);
                    TextView tv = new TextView(activity);
                    ExtendedTableView labelTableRules = new ExtendedTableView(5);
                    labelTableRules.decorate(tv);
                    // The outer check keeps the first match, so later money columns do not move
                    // the index.
                    if (polaritaIndex == -1)
                        if (column.getColumnType() != null && "money".equals(column.getColumnType())) {
                            polaritaIndex = i;
                        }
                    tv.setText(column.getColumnText());
                    tableRow.addView(tv);
                }
                ExtendedTableView tableRules = new ExtendedTableView(3);
                tableRules.decorate(tableRow);
                table.addView(tableRow);

                // setto le colonne con i valori delle righe
                int a;
                if (lRows != null) {
                    for (com.meltalio.ambjriscore.core.model.TableRow tableRow_e : lRows) {
                        List<String> rowEl = tableRow_e.getRow();
                        TableRow tr = new TableRow(activity);

                        // The cell count comes from each row, not from the header, so a row may
                        // have fewer or more cells than there are columns.
                        int count = rowEl.size();
                        for (a = 0; a < count; a++) {
                            String valore = rowEl.get(a);
                            row = new TextView(activity);
                            ExtendedTableView tableCamelRules = new ExtendedTableView(7);
                            tableCamelRules.decorate(row);
                            // the first money column is coloured by the sign of its value
                            if (polaritaIndex == a) {
                                String polaritaRiga = null;

                                // "+" is tested before "-": "+5" gives moneyPlus, "-12,50" gives
                                // moneyMinus, "+-5" counts as plus, and "12,50" keeps the colour
                                // from the cell style.
                                if (valore.contains("+")) {
                                   polaritaRiga = "moneyPlus";
                                } else if (valore.contains("-")) {
                                    polaritaRiga = "moneyMinus";
                                }

                                if (polaritaRiga != null) {
                                    try{
                                        // The colour comes from the theme's "label" rules for that
                                        // subtype. Any exception, such as a missing map or entry,
                                        // is swallowed and leaves the cell's colour as it was.
                                        HashMap<String, com.meltalio.ambjriscore.config.style.button.ButtonItem> hash = ThemeManager.getInstance().getRulesByElement().get("label");
                                        com.meltalio.ambjriscore.config.style.button.ButtonItem ar = hash.get(polaritaRiga);
                                        row.setTextColor(BaseTextStyle.parseColorOrTransparent(ar.getFontColor()));
                                    }catch (Exception e)
                                    {

                                    }
                                }
                            }
                            row.setText(valore);
                            tr.addView(row);
                        }
                        ExtendedTableView tableRowRules = new ExtendedTableView(4);
                        tableRowRules.decorate(tr);
                        table.addView(tr);
                    }
                }
                container.addView(table);

                // The footer is drawn only inside the table branch, so a widget without header
                // columns shows no footer even when one is supplied.
                List<String> footer = fieldset.getWidgetFooter();
                if (footer != null && !footer.isEmpty()){


                    TextView footerTextLeft = new TextView(activity);
                    // A fixed id lets the right text be placed RIGHT_OF the left one inside the
                    // RelativeLayout.
                    footerTextLeft.setId(-703240843);
                    RelativeLayout.LayoutParams footerTextLeftParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    footerTextLeftParams.setMargins(ExtendedTableView.SPACING_SMALL,0,0,0);
                    footerTextLeft.setText(footer.get(0));
                    footerTextLeft.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    footerTextLeft.setLayoutParams(footerTextLeftParams);
                    ExtendedTableView footerTextLeftRules = new ExtendedTableView(1);
                    footerTextLeftRules.decorate(footerTextLeft);

                    TextView footerTextRight = new TextView(activity);

                    RelativeLayout.LayoutParams footerTextRightParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    footerTextRightParams.setMargins(0,0,ExtendedTableView.SPACING_SMALL,0);
                    footerTextRightParams.addRule(RelativeLayout.RIGHT_OF, footerTextLeft.getId());
                    // Also pinned to the parent's right edge, so the right text sits at the far
                    // end while staying right of the left text.
                    footerTextRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
                    // A missing second entry leaves the right text empty; a third, when present,
                    // selects the footer style subtype.
                    footerTextRight.setText(footer.size() > 1 ? footer.get(1) : "");
                    footerTextRight.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    footerTextRight.setLayoutParams(footerTextRightParams);
                    ExtendedTableView footerTextLeftRight = new ExtendedTableView(1);
                    footerTextLeftRight.decorate(footerTextRight);

                    RelativeLayout relativeLayoutFooter = new RelativeLayout(activity);
                    LinearLayout.LayoutParams relativeLayoutFooterParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    relativeLayoutFooter.setLayoutParams(relativeLayoutFooterParams);
                    relativeLayoutFooter.addView(footerTextLeft);
                    relativeLayoutFooter.addView(footerTextRight);

                    // With exactly two entries the footer style falls back to ExtendedTableView' handling
                    // of a null subtype.
                    String subtypeProvided = footer.size() > 2 ? footer.get(2) : null;
                    ExtendedTableView footerRules = new ExtendedTableView(subtypeProvided,1);
                    footerRules.decorate(relativeLayoutFooter);
                    container.addView(relativeLayoutFooter);
                }
            }
        }

        // the first button, if it has a label, becomes the widget's action button
        RelativeLayout buttonsLayout = new RelativeLayout(activity);
        if(fieldset.getButtons() != null && fieldset.getButtons().size()>0
                && fieldset.getButtons().get(0).getLabel()!= null
                && !fieldset.getButtons().get(0).getLabel().isEmpty())
        {
            ButtonItem firstButton = fieldset.getButtons().get(0);
            // Button style comes from the "widget_tabellaEstesa" rules. With no such map a fresh
            // ButtonItem is used; with the map but no "default" entry the subtype becomes "".
            HashMap<String, com.meltalio.ambjriscore.config.style.button.ButtonItem> widgetStyles = ThemeManager.getInstance().getRulesByElement().get("widget_tabellaEstesa");
            com.meltalio.ambjriscore.config.style.button.ButtonItem widgetButtonRules = (widgetStyles != null) ? widgetStyles.get("default") : new com.meltalio.ambjriscore.config.style.button.ButtonItem();
            String buttonElement = widgetButtonRules != null ? widgetButtonRules.getElementSubtype() : "";

            FormField button = new FormField();
            button.setAction(firstButton.getAction());
            button.setMethod(firstButton.getMethod());
            button.setLabel(firstButton.getLabel());
            button.setActionParams(firstButton.getActionParams());
            button.setSubtype(buttonElement);
            button.setElement("button");
            // True only for the exact value "enable"; it is passed on as the string "true" or
            // "false".
            boolean overview = (fieldset.getOverview() != null && "enable".equals(fieldset.getOverview()));
            button.setOverview(String.valueOf(overview));
            button.setAlignText(firstButton.getSubtype());
            button.setAlign("center");

            button.setEpuratedNonHiddenCount(1);
            button.setEpuratedHiddenIndex(0);
            Utils.setContentDesc(buttonsLayout, firstButton.getAccessibilityText());
            // The form builder builds the button's layout from the synthetic button field, using
            // the shared view map and scroll state.
            RelativeLayout button_rl = formBuilder.buildItemLayout(buttonsLayout,button,true, this.viewMap, this.scrollState, false, true);

            // Relies on the returned layout already having layout params, then forces it to full
            // width.
            button_rl.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params2.setMargins(0, FormBuilder.dpToPx(10), 0, 0);
            buttonsLayout.setLayoutParams(params2);

            buttonsLayout.addView(button_rl);
            // Adds to the container field; both createContainer and showResponse pass that same
            // layout to buildField, so the button lands in the block being built.
            this.container.addView(buttonsLayout);
        }
    }
    /**
     * Walks function, elements, first fieldset, first row and first field; if any level is missing
     * or empty, only refreshActivity runs and the block stays as it is.
     */
    @Override
    public void showResponse (ServiceRequest newScreen)
    {
        formBuilder.refreshActivity();
        FunctionsMenu function = newScreen.getFunction();
        MenuEntry tmpfuncelems = null;
        FieldsetPage tmpfieldset = null;
        FieldsRowGroup rows = null;
        FormField newField = null;
        if(function != null && (tmpfuncelems = function.getFunctionElements()) != null && tmpfuncelems.getFieldsets() != null && tmpfuncelems.getFieldsets().size()>0)
        {
            if((tmpfieldset = tmpfuncelems.getFieldsets().get(0)) != null && tmpfieldset.getRows() != null && tmpfieldset.getRows().size()>0)
            {
                if((rows = tmpfieldset.getRows().get(0)) != null && rows.getFieldsRow() != null && rows.getFieldsRow().size()>0)
                    newField = rows.getFieldsRow().get(0);
            }
        }
        if(newField != null && container != null)
        {
            // Keeps the shared list in step with what is drawn; set needs position to be below the
            // list size.
            if(position>=0 && fieldList != null && fieldList.size()>0)
                fieldList.set(position,newField);
            fieldset = newField;
            container.measure(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            // Height before the rebuild, used as the collapse start and the expand target. The
            // expand's end listener restores WRAP_CONTENT, so the new content's own height applies
            // once it finishes.
            int initialHeight = container.getMeasuredHeight();
            // Expand from 0 back to the old height; it is started by the collapse's end listener,
            // not here.
            ExpandCollapseAnimation ecAnimation = new ExpandCollapseAnimation(container, 0, initialHeight, true);
            ecAnimation.setDuration(200);
            ecAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Ends the fixed-height phase so the rebuilt content can size itself.
                    container.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // Collapse from the old height to 0; it runs first and drives the rest of the
            // sequence.
            ExpandCollapseAnimation ecAnimationRemove = new ExpandCollapseAnimation(container, initialHeight, 0, false);
            ecAnimationRemove.setDuration(200);
            ecAnimationRemove.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // collapse finished: rebuild the content, then expand it again
                    container.removeAllViews();
                    buildField(container);
                    container.startAnimation(ecAnimation);
                    container.invalidate();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // Starts the chain: a 200 ms collapse, then the rebuild, then a 200 ms expand.
            container.startAnimation(ecAnimationRemove);
            container.invalidate();
        }
    }
    /**
     * Each call makes a new block, builds it, points the container field at it and adds it to the
     * parent.
     */
    public void createContainer()
    {
        container = new LinearLayout(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(params);
        container.setOrientation(LinearLayout.VERTICAL);
        buildField(container);
        parentLayout.addView(container);
    }
    /**
     * Refreshes the activity, then moves the tagged spinner back to the index captured at the last
     * build.
     */
    @Override
    public void reset()
    {
        formBuilder.refreshActivity();
        if(container!= null)
        {
            Spinner sp = (Spinner)container.findViewWithTag(SPINNER_TAG);
            sp.setSelection(selectedPosition);
        }
    }
}
