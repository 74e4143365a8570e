package testsupport;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** Finds what the apps' lists show by the id of a text view in their rows. */
public final class Lists {

    private Lists() {
    }

    /** The row (a RecyclerView's child) holding a visible text view with this id and text, or null. */
    public static View row(View root, int id, String text) {
        for (TextView view : views(root, id)) {
            if (text.contentEquals(view.getText())) {
                View item = view;
                while (!(item.getParent() instanceof RecyclerView)) {
                    item = (View) item.getParent();
                }
                return item;
            }
        }
        return null;
    }

    /** The texts of the visible text views with this id under root, in drawing order. */
    public static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        for (TextView view : views(root, id)) {
            out.add(view.getText().toString());
        }
        return out;
    }

    /** The visible text views with this id under root, in drawing order. */
    public static List<TextView> views(View root, int id) {
        List<TextView> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View view, int id, List<TextView> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == id && view instanceof TextView) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), id, out);
            }
        }
    }
}
