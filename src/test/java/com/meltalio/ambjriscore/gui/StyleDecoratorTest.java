package com.meltalio.ambjriscore.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltalio.ambjriscore.gui.l.StyleDecorator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StyleDecoratorTest {

    @Test
    public void viewsTakeTheColourSizeFontAndPaddingOfTheirThemeStyle() throws Exception {
        ThemeManager theme = ThemeManagerTest.loadTemplate();
        Context context = RuntimeEnvironment.getApplication();

        // "timer" names the palette colour "primary" and the typescale class "title" (22, bold)
        TextView text = new TextView(context);
        new StyleDecorator("timer").decorate(text);
        assertEquals(Color.parseColor("#1565C0"), text.getCurrentTextColor());
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22,
                context.getResources().getDisplayMetrics()), text.getTextSize(), 0.01f);
        assertSame(theme.getBoldFont(), text.getTypeface());

        // an unknown subtype falls back to the element's default style and the regular font
        TextView plain = new TextView(context);
        new StyleDecorator("no_such_subtype").decorate(plain);
        assertEquals(Color.parseColor("#212121"), plain.getCurrentTextColor());
        assertSame(theme.getRegularFont(), plain.getTypeface());

        // the box keeps its content 5dp inside a border of the style's border colour
        LinearLayout box = new LinearLayout(context);
        new StyleDecorator("timer", StyleDecorator.STYLE_BOX).decorate(box);
        assertEquals(FormBuilder.dpToPx(5), box.getPaddingLeft());
        assertEquals(FormBuilder.dpToPx(5), box.getPaddingBottom());
        assertEquals(Color.parseColor("#1565C0"), ((ShapeDrawable) box.getBackground()).getPaint().getColor());
    }
}
