/*
 * Tests the SpanText builder. of() takes the source text, range() picks the bounds either by a
 * substring or by start and end, color, bold and underline add spans over that range, and build()
 * returns the SpannableString. The cases cover a substring at an offset, a substring that is
 * absent, white as a colour, a Spannable source given through source(), and an empty source with
 * an end past its length.
 */
package com.daltedex.matrixbase.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpanTextTest {

    @Test
    public void spansCoverTheRangeOfTheGivenText() {
        SpannableString text = SpanText.of("pay 20 coins now").range("20 coins").color(Color.RED).bold().build();

        ForegroundColorSpan[] colors = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, colors.length);
        assertEquals(Color.RED, colors[0].getForegroundColor());
        // "20 coins" starts at index 4 of "pay 20 coins now" and is 8 characters long, so the span
        // covers 4 to 12 with the end exclusive.
        assertEquals(4, text.getSpanStart(colors[0]));
        assertEquals(12, text.getSpanEnd(colors[0]));
        StyleSpan[] styles = text.getSpans(0, text.length(), StyleSpan.class);
        assertEquals(Typeface.BOLD, styles[0].getStyle());
        assertEquals(4, text.getSpanStart(styles[0]));
    }

    @Test
    public void missingTextWhiteAndSpannableSourceKeepTheirText() {
        // With "coins" absent the build still succeeds and the text comes back unchanged.
        assertEquals("pay now", SpanText.of("pay now").range("coins").bold().build().toString());
        SpannableString white = SpanText.of("pay now").range("now").color(Color.WHITE).build();
        // White is applied as its own colour span like any other colour.
        assertEquals(Color.WHITE, white.getSpans(0, white.length(), ForegroundColorSpan.class)[0].getForegroundColor());
        SpannableString given = SpanText.of().source(new SpannableString("pay now")).range("now").underline().build();
        assertEquals("pay now", given.toString());
        assertEquals(4, given.getSpanStart(given.getSpans(0, given.length(), UnderlineSpan.class)[0]));
    }

    @Test
    public void emptySourceBuildsEmptyText() {
        // The range 0 to 1 runs past the empty text, yet build returns a zero-length result
        // instead of throwing.
        assertEquals(0, SpanText.of("").range(0, 1).underline().build().length());
    }
}
