package com.meltalio.ambjriscore.gui.form;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.meltalio.ambjriscore.BaseActivity;
import com.meltalio.ambjriscore.R;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.BaseTextStyle;
import com.meltalio.ambjriscore.gui.animation.TouchAnimationListener;
import com.meltalio.ambjriscore.gui.support.ScrollOffsetState;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.util.App;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.Utils;
import com.meltalio.ambjriscore.util.image.ImageListener;
import com.meltalio.ambjriscore.util.image.ImageLoader;

import java.util.ArrayList;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = "\0n\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u000b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\t\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u000f\u0018\u00002\u00020\u0001B/\u0012\u0006\u0010.\u001a\u00020%\u0012\u0006\u00106\u001a\u000203\u0012\u0006\u0010B\u001a\u00020?\u0012\u0006\u0010P\u001a\u00020\u001d\u0012\u0006\u0010Q\u001a\u00020)\u00a2\u0006\u0004\bR\u0010SJ\r\u0010\u0003\u001a\u00020\u0002\u00a2\u0006\u0004\b\u0003\u0010\u0004J\r\u0010\u0005\u001a\u00020\u0002\u00a2\u0006\u0004\b\u0005\u0010\u0004J\r\u0010\u0006\u001a\u00020\u0002\u00a2\u0006\u0004\b\u0006\u0010\u0004J\u0015\u0010\t\u001a\u00020\u00022\u0006\u0010\b\u001a\u00020\u0007\u00a2\u0006\u0004\b\t\u0010\nJ\u001f\u0010\u000f\u001a\u00020\u00022\u0006\u0010\f\u001a\u00020\u000b2\u0006\u0010\u000e\u001a\u00020\rH\u0016\u00a2\u0006\u0004\b\u000f\u0010\u0010J\u0017\u0010\u0011\u001a\u00020\u00022\u0006\u0010\u000e\u001a\u00020\rH\u0016\u00a2\u0006\u0004\b\u0011\u0010\u0012R\u0016\u0010\u0016\u001a\u00020\u00138\u0002@\u0002X\u0082.\u00a2\u0006\u0006\n\u0004\b\u0014\u0010\u0015R\u0016\u0010\u0019\u001a\u00020\u00078\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\u0017\u0010\u0018R\u0016\u0010\u001c\u001a\u00020\u001a8\u0002@\u0002X\u0082D\u00a2\u0006\u0006\n\u0004\b\f\u0010\u001bR\u0016\u0010 \u001a\u00020\u001d8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\u001e\u0010\u001fR\u0016\u0010\"\u001a\u00020\u001a8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b!\u0010\u001bR\u0016\u0010$\u001a\u00020\u001a8\u0002@\u0002X\u0082D\u00a2\u0006\u0006\n\u0004\b#\u0010\u001bR\u0016\u0010(\u001a\u00020%8\u0002@\u0002X\u0082.\u00a2\u0006\u0006\n\u0004\b&\u0010'R\u0016\u0010,\u001a\u00020)8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b*\u0010+R\u0016\u0010.\u001a\u00020%8\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b-\u0010'R\u0016\u00100\u001a\u00020\u001a8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b/\u0010\u001bR\u0016\u00102\u001a\u00020\u001a8\u0002@\u0002X\u0082D\u00a2\u0006\u0006\n\u0004\b1\u0010\u001bR\u0016\u00106\u001a\u0002038\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b4\u00105R\u0016\u00108\u001a\u00020\u001a8\u0002@\u0002X\u0082D\u00a2\u0006\u0006\n\u0004\b7\u0010\u001bR\u0016\u0010:\u001a\u00020\u001a8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b9\u0010\u001bR\u0016\u0010>\u001a\u00020;8\u0002@\u0002X\u0082.\u00a2\u0006\u0006\n\u0004\b<\u0010=R\u0016\u0010B\u001a\u00020?8\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b@\u0010AR\u0016\u0010D\u001a\u00020\u001a8\u0002@\u0002X\u0082D\u00a2\u0006\u0006\n\u0004\bC\u0010\u001bR\u0016\u0010H\u001a\u00020E8\u0002@\u0002X\u0082.\u00a2\u0006\u0006\n\u0004\bF\u0010GR\u0016\u0010K\u001a\u00020\r8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\bI\u0010JR\u0016\u0010M\u001a\u00020\u00078\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\bL\u0010\u0018R\u0016\u0010O\u001a\u00020%8\u0002@\u0002X\u0082.\u00a2\u0006\u0006\n\u0004\bN\u0010'\u00a8\u0006T", d2 = {"Lcom/meltalio/ambjriscore/gui/g0/chhtx24xi86cnt7bfdgf9ffb4gxtcemumue92ocq28sfr5gw9mhos35298mrdyc5;",
        "Lcom/meltalio/ambjriscore/util/tnlh210xfrv3vtx537z69pqyq4pwffbys3l0urof898utv529vy8avd6pssadazb/gwqqcqr3kifckd05peyctinnq9z5iit449k75igvqly044b08fi8nvljuavjieds;",
        "Lkotlin/d1;", "zpz0m56o1hng947x9i6wtzbz5y8swx6ltvr563kxadjanwdnla94fquavs8hw4sf", "()V",
        "oedst6rt4dzaf24xirrp3i7nxm8ei7scrvur8ba2uf307xnvvlbot81h0g18d0ab",
        "so1zfbgqngy79dtk7grcrhbqoo0c60poextzyzvc5jplmov0us2bf37thybtoro8", "", "fromResume",
        "e7didy0o7fz0a0quiycor9ned5drmr5658u8clmq6cg62c7r0plxoy1st4pl21xx", "(Z)V",
        "Landroid/graphics/drawable/Drawable;", "d", "", "idImg", "notifyImage",
        "(Landroid/graphics/drawable/Drawable;I)V", "chhtx24xi86cnt7bfdgf9ffb4gxtcemumue92ocq28sfr5gw9mhos35298mrdyc5",
        "(I)V", "Landroidx/cardview/widget/CardView;", "j", "Landroidx/cardview/widget/CardView;", "mainCV", "g", "Z",
        "isShown", "", "Ljava/lang/String;", "TEXTVIEW_POSITION_END", "Lcom/meltalio/ambjriscore/gui/e;", "k",
        "Lcom/meltalio/ambjriscore/gui/e;", "builder", "x", "subtypeCustom", "a", "KEY_LABEL",
        "Landroid/widget/LinearLayout;", "o", "Landroid/widget/LinearLayout;", "innerVcardLayout",
        "Lcom/meltalio/ambjriscore/gui/support/chhtx24xi86cnt7bfdgf9ffb4gxtcemumue92ocq28sfr5gw9mhos35298mrdyc5;", "y",
        "Lcom/meltalio/ambjriscore/gui/support/chhtx24xi86cnt7bfdgf9ffb4gxtcemumue92ocq28sfr5gw9mhos35298mrdyc5;",
        "metricTO", "c5", "contentLayout", "h", "label", "c", "TEXTVIEW_POSITION_START",
        "Lcom/meltalio/ambjriscore/tnlh210xfrv3vtx537z69pqyq4pwffbys3l0urof898utv529vy8avd6pssadazb/chhtx24xi86cnt7bfdgf9ffb4gxtcemumue92ocq28sfr5gw9mhos35298mrdyc5/v6oe09qhwnkf5ol7p3pi26xe55bpco0x1uhraxycrohm280x1flac8unjw2lq8oh;",
        "l",
        "Lcom/meltalio/ambjriscore/tnlh210xfrv3vtx537z69pqyq4pwffbys3l0urof898utv529vy8avd6pssadazb/chhtx24xi86cnt7bfdgf9ffb4gxtcemumue92ocq28sfr5gw9mhos35298mrdyc5/v6oe09qhwnkf5ol7p3pi26xe55bpco0x1uhraxycrohm280x1flac8unjw2lq8oh;",
        "jsonField", "e", "PLAINPAY_RESET_LABEL", "i", "subLabel", "Landroid/app/AlertDialog;", "q",
        "Landroid/app/AlertDialog;", "dialog", "Lcom/meltalio/ambjriscore/BaseActivity;", "m",
        "Lcom/meltalio/ambjriscore/BaseActivity;", "activity", "b", "KEY_SUBLABEL", "Landroid/widget/RelativeLayout;",
        "n", "Landroid/widget/RelativeLayout;", "mainLayout", "z", "I", "margin", "f", "isHidden", "p", "imgLay",
        "uiBuilder", "mto", "<init>",
        "(Landroid/widget/LinearLayout;Lcom/meltalio/ambjriscore/tnlh210xfrv3vtx537z69pqyq4pwffbys3l0urof898utv529vy8avd6pssadazb/chhtx24xi86cnt7bfdgf9ffb4gxtcemumue92ocq28sfr5gw9mhos35298mrdyc5/v6oe09qhwnkf5ol7p3pi26xe55bpco0x1uhraxycrohm280x1flac8unjw2lq8oh;Lcom/meltalio/ambjriscore/BaseActivity;Lcom/meltalio/ambjriscore/gui/e;Lcom/meltalio/ambjriscore/gui/support/chhtx24xi86cnt7bfdgf9ffb4gxtcemumue92ocq28sfr5gw9mhos35298mrdyc5;)V",
        "ambjris_release"}, k = 1, mv = {1, 4, 0})
public final class InnerLayout implements ImageListener {

    private final LinearLayout contentLayout;
    private final String KEY_LABEL = "LABEL";
    private final String KEY_SUBLABEL = "SUBLABEL";
    private final String TEXTVIEW_POSITION_START = "left";
    private final String TEXTVIEW_POSITION_END = "right";
    private final String PLAINPAY_RESET_LABEL = "L0102";
    private String label = "";
    private String subLabel = "";
    private FormField jsonField;
    private final BaseActivity activity;
    private FormBuilder builder;
    private String subtypeCustom;
    private AlertDialog dialog;
    private boolean isShown;
    private boolean isHidden;
    private ScrollOffsetState metricTO;
    private int margin;
    private CardView mainCV;
    private LinearLayout innerVcardLayout;
    private RelativeLayout mainLayout;
    private LinearLayout imgLay;

    public InnerLayout(@NotNull LinearLayout contentLayout, @NotNull FormField jsonField, @NotNull BaseActivity activity, @NotNull FormBuilder uiBuilder, @NotNull ScrollOffsetState mto) {
        this.contentLayout = contentLayout;
        this.jsonField = jsonField;
        this.activity = activity;
        this.builder = uiBuilder;

        for (com.meltalio.ambjriscore.core.model.FormField row : jsonField.getDictRows()) {
            if (row.getKey() != null && Intrinsics.areEqual(row.getKey(), this.KEY_LABEL) && row.getValue() != null) {
                this.label = row.getValue();
            } else if (row.getKey() != null && Intrinsics.areEqual(row.getKey(), this.KEY_SUBLABEL) && row.getValue() != null) {
                this.subLabel = row.getValue();
            }
        }

        this.isHidden = jsonField.getHidden() != null && Boolean.parseBoolean(jsonField.getHidden());
        String subtype = jsonField.getSubtype();
        this.subtypeCustom = subtype == null ? "default" : subtype;

        this.metricTO = mto;
        this.margin = BaseTextStyle.mediumTextSize * 2;
    }

    public final void showIfNeeded(boolean fromResume) {
        if (App.isInForeground() && !this.isShown && (!fromResume || !this.isHidden)) {
            this.isShown = !this.isHidden;
            if (!this.dialog.isShowing()) {
                this.dialog.show();
            }
        }

    }

    @Override
    public void notifyImage(@NotNull Drawable d, int idImg) {
        ImageView iv = new ImageView(this.activity);
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        int targetHeight = MathKt.roundToInt((float) b.getHeight() * AppSettings.scale);
        int targetWidth = MathKt.roundToInt((float) b.getWidth() * AppSettings.scale);
        iv.setImageDrawable(d);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(targetWidth, targetHeight);
        params.setMargins(FormBuilder.dpToPx(10), FormBuilder.dpToPx(10), FormBuilder.dpToPx(10), FormBuilder.dpToPx(10));
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        iv.setAdjustViewBounds(true);
        iv.setLayoutParams(params);
        this.imgLay.addView(iv);
    }

    @Override
    public void showPlaceholder(int idImg) {
    }

    public final void addButtonRow() {
        ArrayList<com.meltalio.ambjriscore.data.model.ButtonItem> buttons = this.jsonField.getButtons();
        RelativeLayout buttonRow = new RelativeLayout(this.activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
        new ButtonItem(this.subtypeCustom).decorate(buttonRow);
        buttonRow.setLayoutParams(params);
        this.innerVcardLayout.addView(buttonRow);
        if (!buttons.isEmpty()) {
            for (com.meltalio.ambjriscore.data.model.ButtonItem btn : buttons) {
                String side = btn.getSubtype() != null ? btn.getSubtype() : "";
                String labelText = btn.getLabel() != null ? btn.getLabel() : "";
                String accessibilityText = btn.getAccessibilityText() != null ? btn.getAccessibilityText() : "";
                String iconSource = btn.getControlElem();
                if (iconSource == null) {
                    iconSource = "";
                }

                TouchAnimationListener touchListener = new TouchAnimationListener(this.builder, this.activity) {
                    @Override
                    public void onClick() {
                        String action = btn.getAction();
                        if (action == null) {
                            action = "";
                        }
                        String method = btn.getMethod();
                        if (method == null) {
                            method = "";
                        }
                        ArrayList<String> actionParams;
                        if (btn.getActionParams() == null) {
                            actionParams = new ArrayList<>();
                        } else {
                            actionParams = btn.getActionParams();
                        }

                        boolean overviewEnabled = btn.getOverview() != null && Intrinsics.areEqual("enable", btn.getOverview());
                        if (btn.getPopup() != null && !Intrinsics.areEqual("", btn.getPopup())) {
                            InnerLayout.this.builder.showDialog(false, btn.getPopupMsg(), btn.getPopup(), null, InnerLayout.this.jsonField, action, actionParams, overviewEnabled, method, 0, null, btn.getListDisablingValidationFields());
                        } else {
                            String macro = btn.getMacro();
                            InnerLayout.this.jsonField.setMacro(macro == null ? "" : macro);
                            String fieldReference = btn.getFieldReference();
                            InnerLayout.this.jsonField.setFieldReference(fieldReference == null ? "" : fieldReference);
                            FormField field = new FormField();
                            field.setAction(action);
                            field.setActionParams(actionParams);
                            String overview = btn.getOverview();
                            field.setOverview(overview == null ? "" : overview);
                            field.setMethod(method);
                            ArrayList<String> disablingFields = btn.getListDisablingValidationFields();
                            field.setListDisablingValidationFields(disablingFields == null ? new ArrayList<>() : disablingFields);
                            String fieldMacro = btn.getMacro();
                            field.setMacro(fieldMacro == null ? "" : fieldMacro);
                            String fieldRef = btn.getFieldReference();
                            field.setFieldReference(fieldRef == null ? "" : fieldRef);
                            InnerLayout.this.builder.setSchema(field);
                            ArrayList<String> requestDisablingFields = btn.getListDisablingValidationFields();
                            InnerLayout.this.builder.sendActionRequest(action, InnerLayout.this.jsonField, actionParams, overviewEnabled, method, requestDisablingFields == null ? new ArrayList<>() : requestDisablingFields);
                        }

                        InnerLayout.this.dialog.dismiss();
                    }
                };
                // iconSource has been defaulted to "" above, so this branch is always taken
                if (iconSource != null) {
                    RelativeLayout buttonElement = new RelativeLayout(this.activity);
                    FormField buttonField = new FormField();
                    buttonField.setRelwidth(btn.getX());
                    buttonField.setAction(btn.getAction());
                    buttonField.setMethod(btn.getMethod());
                    buttonField.setLabel(btn.getLabel());
                    buttonField.setActionParams(btn.getActionParams());
                    buttonField.setSubtype(iconSource);
                    buttonField.setElement("button");
                    buttonField.setOverview(String.valueOf(this.jsonField.getOverview() != null && Intrinsics.areEqual("enable", this.jsonField.getOverview())));
                    buttonField.setAlignText("center");
                    buttonField.setAlign("center");
                    buttonField.setEpuratedNonHiddenCount(1);
                    buttonField.setEpuratedHiddenIndex(0);
                    Utils.setContentDesc(buttonElement, btn.getAccessibilityText());
                    RelativeLayout builtLayout = (RelativeLayout) this.builder.buildButton(buttonField);
                    float relWidth;
                    if (buttonField.getRelwidth() != null) {
                        try {
                            relWidth = Float.parseFloat(buttonField.getRelwidth());
                        } catch (Exception e) {
                            relWidth = 100.0F;
                        }
                    } else {
                        relWidth = 100.0F;
                    }

                    float buttonDimension = relWidth / 100.0F;
                    int buttonSize = this.metricTO.scaleSavedOffset(buttonDimension);
                    RelativeLayout.LayoutParams elementParams = new RelativeLayout.LayoutParams(buttonSize, -2);
                    elementParams.addRule(15);
                    elementParams.setMargins(0, 0, 0, this.margin);
                    buttonElement.addView(builtLayout);
                    if (Intrinsics.areEqual(side, this.TEXTVIEW_POSITION_START)) {
                        elementParams.addRule(9);
                    } else if (Intrinsics.areEqual(side, this.TEXTVIEW_POSITION_END)) {
                        elementParams.addRule(11);
                    }

                    builtLayout.setOnTouchListener(touchListener);
                    buttonElement.setLayoutParams(elementParams);
                    buttonRow.addView(buttonElement);
                } else {
                    TextView buttonTextView = new TextView(this.activity);
                    buttonTextView.setText(labelText);
                    buttonTextView.setContentDescription(accessibilityText);
                    RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(-2, -2);
                    textParams.addRule(15);
                    if (Intrinsics.areEqual(side, this.TEXTVIEW_POSITION_START)) {
                        buttonTextView.setPadding(FormBuilder.dpToPx(10), FormBuilder.dpToPx(10), FormBuilder.dpToPx(10), FormBuilder.dpToPx(10));
                        textParams.addRule(9);
                    } else if (Intrinsics.areEqual(side, this.TEXTVIEW_POSITION_END)) {
                        buttonTextView.setPadding(FormBuilder.dpToPx(10), FormBuilder.dpToPx(10), FormBuilder.dpToPx(10), FormBuilder.dpToPx(10));
                        textParams.addRule(11);
                    }

                    buttonRow.addView(buttonTextView);
                    buttonTextView.setOnTouchListener(touchListener);
                    buttonTextView.setLayoutParams(textParams);
                    new ButtonItem(this.subtypeCustom, 2).decorate(buttonTextView);
                }
            }
        } else {
            // no buttons configured: show a single confirm text that closes the dialog
            TextView ok = new TextView(this.activity);
            ok.setText(this.activity.getResources().getString(R.string.button_confirm));
            RelativeLayout.LayoutParams okParams = new RelativeLayout.LayoutParams(-2, -2);
            okParams.addRule(15);
            int padding = FormBuilder.dpToPx(20);
            ok.setPadding(padding, padding, padding, padding);
            okParams.addRule(11);
            buttonRow.addView(ok);
            ok.setLayoutParams(okParams);
            new ButtonItem(this.subtypeCustom, 2).decorate(ok);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    InnerLayout.this.dialog.dismiss();
                }
            });
        }

    }

    public final void createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        LinearLayout container = new LinearLayout(this.activity);
        container.setOrientation(1);
        this.contentLayout.removeView(this.mainCV);
        container.setPadding(FormBuilder.dpToPx(4), 0, 0, FormBuilder.dpToPx(10));
        container.addView(this.mainCV);
        builder.setView(container);
        AlertDialog createdDialog = builder.create();
        this.dialog = createdDialog;

        Window window = createdDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
        }

        if (!this.isHidden) {
            this.showIfNeeded(false);
        }

    }

    public final void initViews() {
        this.mainCV = new CardView(this.activity);
        this.innerVcardLayout = new LinearLayout(this.activity);
        this.innerVcardLayout.setOrientation(1);
        int padding = this.margin;
        this.innerVcardLayout.setPadding(padding, padding, padding, padding);
        LinearLayout.LayoutParams cardViewParams = new LinearLayout.LayoutParams(-1, -2);
        cardViewParams.gravity = 17;
        this.innerVcardLayout.setLayoutParams(cardViewParams);
        this.contentLayout.addView(this.mainCV);
        this.mainCV.addView(this.innerVcardLayout);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
        if (this.jsonField.getAlign() != null && Intrinsics.areEqual(this.jsonField.getAlign(), "left")) {
            lp.gravity = 8388611;
        } else if (this.jsonField.getAlign() != null && Intrinsics.areEqual(this.jsonField.getAlign(), "right")) {
            lp.gravity = 8388613;
        } else if (this.jsonField.getAlign() != null && Intrinsics.areEqual(this.jsonField.getAlign(), "center")) {
            lp.gravity = 17;
        }

        // comparison result is not used
        if (this.label != null) {
            this.label.equals(this.PLAINPAY_RESET_LABEL);
        }

        this.imgLay = new LinearLayout(this.activity);
        this.imgLay.setLayoutParams(lp);
        this.innerVcardLayout.addView(this.imgLay);
        if (this.jsonField.getImageUrl() != null && !Intrinsics.areEqual("", this.jsonField.getImageUrl())) {
            new ImageLoader(this).load(this.jsonField.getImageUrl());
        }

        RelativeLayout.LayoutParams innerParams = new RelativeLayout.LayoutParams(-1, -1);
        this.mainLayout = new RelativeLayout(this.activity);
        this.mainLayout.setLayoutParams(innerParams);
        this.contentLayout.addView(this.mainLayout);
        RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(-2, -2);
        cardParams.addRule(15);
        BaseTextStyle cardStyle = new ButtonItem(this.subtypeCustom);
        cardStyle.decorate(this.mainCV);
        BaseTextStyle innerStyle = new ButtonItem(this.subtypeCustom);
        innerStyle.decorate(this.innerVcardLayout);
        RelativeLayout innerRow = new RelativeLayout(this.activity);
        if (!Intrinsics.areEqual(this.label, "")) {
            TextView labelView = new TextView(this.activity);
            labelView.setText(Utils.getLocalizedText(this.label));
            RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(-1, -2);
            labelParams.setMargins(0, 0, 0, this.margin);
            if (this.jsonField.getAlignText() != null && Intrinsics.areEqual(this.jsonField.getAlignText(), "left")) {
                labelView.setGravity(8388611);
            } else if (this.jsonField.getAlignText() != null && Intrinsics.areEqual(this.jsonField.getAlignText(), "right")) {
                labelView.setGravity(8388613);
            } else if (this.jsonField.getAlignText() != null && Intrinsics.areEqual(this.jsonField.getAlignText(), "center")) {
                labelView.setGravity(17);
            }

            labelView.setLayoutParams(labelParams);
            innerRow.addView(labelView);
            new ButtonItem(this.subtypeCustom, 0).decorate(labelView);
        }

        this.innerVcardLayout.addView(innerRow);
        if (!Intrinsics.areEqual(this.subLabel, "")) {
            TextView subLabelView = new TextView(this.activity);
            subLabelView.setText(Utils.getLocalizedText(this.subLabel));
            LinearLayout.LayoutParams subLabelParams = new LinearLayout.LayoutParams(-2, -2);
            subLabelParams.setMargins(0, 0, 0, this.margin);
            if (this.jsonField.getAlignText() != null && Intrinsics.areEqual(this.jsonField.getAlignText(), "left")) {
                subLabelParams.gravity = 8388611;
                subLabelView.setGravity(8388611);
            } else if (this.jsonField.getAlignText() != null && Intrinsics.areEqual(this.jsonField.getAlignText(), "right")) {
                subLabelParams.gravity = 8388613;
                subLabelView.setGravity(8388613);
            } else if (this.jsonField.getAlignText() != null && Intrinsics.areEqual(this.jsonField.getAlignText(), "center")) {
                subLabelParams.gravity = 17;
                subLabelView.setGravity(17);
            }

            subLabelView.setLayoutParams(subLabelParams);
            this.innerVcardLayout.addView(subLabelView);
            new ButtonItem(this.subtypeCustom, 1).decorate(subLabelView);
        }

        this.addButtonRow();
        this.createDialog();
    }
}
