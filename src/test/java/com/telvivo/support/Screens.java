/*
 * Reads a screen's view tree for tests: texts() walks it depth first, parent before children,
 * collecting the trimmed, non-empty texts of TextViews that are visible and not fully clipped, and
 * shows(), waitFor() and the failure messages build on that list. find(), findOnScreen() and
 * around() each pick one TextView by exact text, each with its own visibility test.
 */
package com.telvivo.support;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.telvivo.metal.store.R;

import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads what a screen shows, as a user sees it.
 */
public final class Screens {

    private Screens() {
    }

    /** The texts of the shown TextViews under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // An invisible or gone view hides its whole subtree, so none of its children is read.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A TextView clipped entirely out of sight, as when scrolled away, adds nothing; a
        // ViewGroup is searched whether or not it is clipped itself.
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Whether some shown text under root contains part. */
    public static boolean shows(View root, String part) {
        // A substring match: part "12" is found in the text "123".
        for (String text : texts(root)) {
            if (text.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /** The shown TextView whose text is exactly text, the last one in layout order. */
    public static TextView find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches by containment and ignoring case, so the exact comparison
        // below is needed; isShown checks visibility up the tree but not whether the view is
        // scrolled off screen.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        TextView match = null;
        for (View view : found) {
            if (view.isShown() && view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
                match = (TextView) view;
            }
        }
        if (match == null) {
            throw new AssertionError("not shown: " + text);
        }
        return match;
    }

    /** The TextView whose text is exactly text and that is on screen (not on a page scrolled away). */
    public static TextView findOnScreen(View root, String text) {
        // Takes the first match in depth-first order, unlike find(), and also demands a visible
        // rectangle.
        for (View view : all(root)) {
            if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)
                    && view.isShown() && view.getGlobalVisibleRect(new Rect())) {
                return (TextView) view;
            }
        }
        throw new AssertionError("not on screen: " + text);
    }

    private static List<View> all(View view) {
        List<View> views = new ArrayList<>();
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views.addAll(all(((ViewGroup) view).getChildAt(i)));
            }
        }
        return views;
    }

    /** Runs the app until some shown text under root contains part; fails with what is shown. */
    public static void waitFor(View root, String part) throws Exception {
        try {
            // idleUntil gives up after ten seconds with a bare AssertionError, replaced here by
            // one listing every text then shown.
            StandInServer.idleUntil(() -> shows(root, part));
        } catch (AssertionError e) {
            throw new AssertionError("\"" + part + "\" not shown; shown: " + texts(root));
        }
    }

    /** The text of the latest toast, a plain one or one drawn in the app's own toast view. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // A toast with its own view is read from the app's toast text field; one without a view
        // falls back to Robolectric's recorded text.
        View view = toast == null ? null : toast.getView();
        if (view == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return ((TextView) view.findViewById(R.id.libbase_toast_text)).getText().toString();
    }

    /** The nearest view with the given id around the on-screen TextView whose text is exactly text. */
    public static View around(View root, String text, int id) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof TextView && view.getGlobalVisibleRect(new Rect()) && ((TextView) view).getText().toString().equals(text)) {
                // The climb starts at the matched TextView, so it is returned when it carries the
                // id itself; otherwise some ancestor must carry it, or the climb fails at the
                // root.
                while (view.getId() != id) {
                    view = (View) view.getParent();
                }
                return view;
            }
        }
        throw new AssertionError("not shown: " + text + "; shown: " + texts(root));
    }
}
