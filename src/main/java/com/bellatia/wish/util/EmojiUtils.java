package com.bellatia.wish.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * Whether a text view's font can draw the text it holds (old systems lack many emoji glyphs; the
 * callers then show arrows instead).
 */
public class EmojiUtils {

    /**
     * From API 23 the paint answers for each character (joiners and variation selectors aside). Before, the text is drawn and compared with the
     * drawing of a character no font has: the same pixels mean the glyph is missing.
     */
    public static boolean canDisplayEmoji(TextView textView) {
        CharSequence text = textView.getText();
        if (TextUtils.isEmpty(text)) {
            return true;
        }
        Paint paint = textView.getPaint();
        if (Build.VERSION.SDK_INT >= 23) {
            String s = text.toString();
            for (int i = 0; i < s.length(); ) {
                int cp = s.codePointAt(i);
                i += Character.charCount(cp);
                int type = Character.getType(cp);
                boolean joiner = type == Character.FORMAT || type == Character.NON_SPACING_MARK
                        || Character.isWhitespace(cp) || (cp >= 0xFE00 && cp <= 0xFE0F);
                if (!joiner && !paint.hasGlyph(new String(Character.toChars(cp)))) {
                    return false;
                }
            }
            return true;
        }
        Bitmap drawn = draw(paint, text.toString());
        Bitmap missing = draw(paint, "\uFFFE");
        boolean same = drawn.sameAs(missing);
        drawn.recycle();
        missing.recycle();
        return !same;
    }

    private static Bitmap draw(Paint paint, String text) {
        int size = Math.max(1, (int) Math.ceil(paint.getTextSize() * 1.5f));
        Bitmap bitmap = Bitmap.createBitmap(size, size,
                Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(text, 0, paint.getTextSize(), paint);
        return bitmap;
    }
}
