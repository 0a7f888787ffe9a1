package com.meltalio.ambjriscore.gui.form;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.meltalio.ambjriscore.gui.BaseTextStyle;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.ViewDecorator;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = {"\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0010\u000e\n\u0002\b\b\u0018\0 \u00132\u00020\u00012\u00020\u0002:\u0001\u0014B\u0011\b\u0016\u0012\u0006\u0010\u000e\u001a\u00020\r\u00a2\u0006\u0004\b\u000f\u0010\u0010B\u0019\b\u0016\u0012\u0006\u0010\u000e\u001a\u00020\r\u0012\u0006\u0010\u0011\u001a\u00020\t\u00a2\u0006\u0004\b\u000f\u0010\u0012J\u001f\u0010\u0007\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u00032\u0006\u0010\u0006\u001a\u00020\u0005H\u0014\u00a2\u0006\u0004\b\u0007\u0010\bR\u0016\u0010\f\u001a\u00020\t8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\n\u0010\u000b\u00a8\u0006\u0015"}, d2 = {"Lcom/meltalio/ambjriscore/gui/g0/ywk6anm2lknjgtlvlt9jmkc1ioylc0wh27d2kqav0nk6mc7yv67nw9u53iw6pjdh;", "Lcom/meltalio/ambjriscore/gui/t4p4cbq83uedov330b1tccixs3mgnpymjuh1vdfoxjsr41kajrtl928rbkd5g2h5;", "Lcom/meltalio/ambjriscore/gui/pnovrimpoh13oqqx877k9z6zpn9iygftt9uqh65bdwk7t1ure8hdxtitnh1r3mam;", "Landroid/view/View;", "view", "Lcom/meltalio/ambjriscore/tnlh210xfrv3vtx537z69pqyq4pwffbys3l0urof898utv529vy8avd6pssadazb/chhtx24xi86cnt7bfdgf9ffb4gxtcemumue92ocq28sfr5gw9mhos35298mrdyc5/ki60zhbmbqcfp3y09kiwa1ar3ctagyrqm3wrax3rd5xte1zdc7zsyz97h883d5z5/ywk6anm2lknjgtlvlt9jmkc1ioylc0wh27d2kqav0nk6mc7yv67nw9u53iw6pjdh;", "properties", "jrx7p38a8tyk595k59aca4ya5bvtz2epk12fv1wt0kjvzulatlsuvgarxbqnkuia", "(Landroid/view/View;Lcom/meltalio/ambjriscore/tnlh210xfrv3vtx537z69pqyq4pwffbys3l0urof898utv529vy8avd6pssadazb/chhtx24xi86cnt7bfdgf9ffb4gxtcemumue92ocq28sfr5gw9mhos35298mrdyc5/ki60zhbmbqcfp3y09kiwa1ar3ctagyrqm3wrax3rd5xte1zdc7zsyz97h883d5z5/ywk6anm2lknjgtlvlt9jmkc1ioylc0wh27d2kqav0nk6mc7yv67nw9u53iw6pjdh;)Landroid/view/View;", "", "m", "I", "elementType", "", "subtype", "<init>", "(Ljava/lang/String;)V", "et", "(Ljava/lang/String;I)V", "q", "chhtx24xi86cnt7bfdgf9ffb4gxtcemumue92ocq28sfr5gw9mhos35298mrdyc5", "ambjris_release"}, k = 1, mv = {1, 4, 0})
public final class ButtonItem extends BaseTextStyle implements ViewDecorator {
    private int elementType;
    public static final Companion companion = new Companion(null);
    public static final int ELEMENT_TEXT_LABEL = 0;
    public static final int ELEMENT_TEXT_SUBLABEL = 1;
    public static final int ELEMENT_TEXT_BTN = 2;

    @Metadata(bv = {1, 0, 3}, d1 = {"\u0000\u000e\n\u0000\n\u0002\u0010\u0000\n\u0002\u0010\b\n\u0002\b\u0007\b\u0086\u0003\u0018\u00002\u00020\u0001B\t\b\u0002¢\u0006\u0004\b\u0007\u0010\bR\u0016\u0010\u0003\u001a\u00020\u00028\u0006@\u0006X\u0086T¢\u0006\u0006\n\u0004\b\u0003\u0010\u0004R\u0016\u0010\u0005\u001a\u00020\u00028\u0006@\u0006X\u0086T¢\u0006\u0006\n\u0004\b\u0005\u0010\u0004R\u0016\u0010\u0006\u001a\u00020\u00028\u0006@\u0006X\u0086T¢\u0006\u0006\n\u0004\b\u0006\u0010\u0004¨\u0006\t"}, d2 = {"com/meltalio/ambjriscore/gui/g0/ywk6anm2lknjgtlvlt9jmkc1ioylc0wh27d2kqav0nk6mc7yv67nw9u53iw6pjdh$chhtx24xi86cnt7bfdgf9ffb4gxtcemumue92ocq28sfr5gw9mhos35298mrdyc5", "", "", "ELEMENT_TEXT_BTN", "I", "ELEMENT_TEXT_LABEL", "ELEMENT_TEXT_SUBLABEL", "<init>", "()V", "ambjris_release"}, k = 1, mv = {1, 4, 0})
    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public ButtonItem(@NotNull String subtype) {
        Intrinsics.checkNotNullParameter(subtype, "subtype");
        this.styleName = subtype;
        this.textKey = "widget_show";
    }

    public ButtonItem(@NotNull String subtype, int elementType) {
        Intrinsics.checkNotNullParameter(subtype, "subtype");
        this.styleName = subtype;
        this.textKey = "widget_show";
        this.elementType = elementType;
    }

    @Override
    @NotNull
    protected View applyTextStyle(@NotNull View view, @NotNull com.meltalio.ambjriscore.config.style.button.ButtonItem properties) {
        View target;
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(properties, "properties");
        if (view instanceof CardView) {
            int dpToPx2 = FormBuilder.dpToPx(20);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            target = view;
            layoutParams.setMargins(FormBuilder.dpToPx(10), FormBuilder.dpToPx(10), FormBuilder.dpToPx(10), FormBuilder.dpToPx(10));
            ((CardView) target).setRadius(dpToPx2);
            ((CardView) target).setLayoutParams(layoutParams);
            int dpToPx = FormBuilder.dpToPx(5);
            if (properties.getBackgroundColor() != null) {
                ((CardView) view).setCardBackgroundColor(parseColorOrTransparent(properties.getBackgroundColor()));
            } else {
                view.setBackgroundColor(0);
            }
            ((CardView) view).setCardElevation(dpToPx);
        } else {
            target = view;
            if (target instanceof TextView) {
                int elementType = this.elementType;
                if (elementType == 0) {
                    if (properties.getLabelFontColor() != null) {
                        ((TextView) view).setTextColor(parseColorOrTransparent(properties.getLabelFontColor()));
                    }
                    applyFont((TextView) target, properties.getLabelFontStyle(), properties.getLabelFontSize());
                } else if (elementType == 1) {
                    if (properties.getSublabelFontColor() != null) {
                        ((TextView) view).setTextColor(parseColorOrTransparent(properties.getSublabelFontColor()));
                    }
                    applyFont((TextView) target, properties.getSublabelFontStyle(), properties.getSublabelFontSize());
                } else if (elementType == 2) {
                    if (properties.getButtonsBackgroundColor() != null) {
                        float dpToPx3 = FormBuilder.dpToPx(10);
                        ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(new float[]{dpToPx3, dpToPx3, dpToPx3, dpToPx3, dpToPx3, dpToPx3, dpToPx3, dpToPx3}, null, null));
                        shapeDrawable.getPaint().setColor(parseColorOrTransparent(properties.getButtonsBackgroundColor()));
                        target.setBackground(shapeDrawable);
                    } else {
                        target.setBackgroundColor(0);
                    }
                    if (properties.getFontColor() != null) {
                        ((TextView) view).setTextColor(parseColorOrTransparent(properties.getFontColor()));
                    }
                    applyFont((TextView) target, properties.getFontStyle(), properties.getFontSize());
                }
            }
        }
        if (target instanceof LinearLayout) {
            if (properties.getBackgroundColor() != null) {
                target.setBackgroundColor(parseColorOrTransparent(properties.getBackgroundColor()));
            } else {
                target.setBackgroundColor(0);
            }
        }
        if (target instanceof RelativeLayout) {
            if (properties.getBackgroundColor() != null) {
                target.setBackgroundColor(parseColorOrTransparent(properties.getBackgroundColor()));
            } else {
                target.setBackgroundColor(0);
            }
        }
        return target;
    }
}
