/*
 * Creates typefaces from numbered asset files, fonts/font1.ttf through fonts/font11.ttf; each
 * loadFontN calls load with its own N. Each call reads the asset again, as nothing is cached.
 */
package q2;

import android.content.Context;
import android.graphics.Typeface;

// Loads the text fonts from assets/fonts.
public class FontProvider {
    static Typeface load(Context context, int n) {
        // e.g. n of 3 reads fonts/font3.ttf; createFromAsset throws when the asset cannot be
        // found.
        return Typeface.createFromAsset(context.getAssets(), "fonts/font" + n + ".ttf");
    }

    public static Typeface loadFont1(Context context) {
        return load(context, 1);
    }

    public static Typeface loadFont2(Context context) {
        return load(context, 2);
    }

    public static Typeface loadFont3(Context context) {
        return load(context, 3);
    }

    public static Typeface loadFont4(Context context) {
        return load(context, 4);
    }

    public static Typeface loadFont5(Context context) {
        return load(context, 5);
    }

    public static Typeface loadFont6(Context context) {
        return load(context, 6);
    }

    public static Typeface loadFont7(Context context) {
        return load(context, 7);
    }

    public static Typeface loadFont8(Context context) {
        return load(context, 8);
    }

    public static Typeface loadFont9(Context context) {
        return load(context, 9);
    }

    public static Typeface loadFont10(Context context) {
        return load(context, 10);
    }

    public static Typeface loadFont11(Context context) {
        return load(context, 11);
    }
}
