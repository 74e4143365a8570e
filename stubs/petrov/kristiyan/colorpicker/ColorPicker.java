// Stand-in for the ColorPicker dialog (petrov.kristiyan:colorpicker-library), which no registry here serves.
// show() opens a dialog with one round swatch per colour set, in the given number of columns; a tap hands
// (position, colour) to the listener and closes the dialog; "Cancel", back or a tap outside calls onCancel().
package petrov.kristiyan.colorpicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.GridLayout;

public class ColorPicker {
    private final Activity activity;
    private OnFastChooseColorListener listener;
    /**
     * With setColors never called, this stub shows a dialog with no swatches, unlike the library,
     * which falls back to its default palette.
     */
    private int[] colors = new int[0];
    private int columns = 5;

    public ColorPicker(Activity activity) {
        this.activity = activity;
    }

    public ColorPicker setOnFastChooseColorListener(OnFastChooseColorListener listener) {
        this.listener = listener;
        return this;
    }

    public ColorPicker setColors(int... colors) {
        this.colors = colors;
        return this;
    }

    public ColorPicker setColumns(int columns) {
        this.columns = columns;
        return this;
    }

    public void show() {
        int size = dp(40);
        int margin = dp(6);
        GridLayout grid = new GridLayout(activity);
        grid.setColumnCount(columns);
        grid.setPadding(margin, margin, margin, margin);

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(grid)
                .setNegativeButton("Cancel", (d, which) -> {
                    if (listener != null) {
                        listener.onCancel();
                    }
                })
                .setOnCancelListener(d -> {
                    if (listener != null) {
                        listener.onCancel();
                    }
                })
                .create();

        for (int i = 0; i < colors.length; i++) {
            final int position = i;
            final int color = colors[i];
            GradientDrawable swatch = new GradientDrawable();
            swatch.setShape(GradientDrawable.OVAL);
            swatch.setColor(color);
            swatch.setStroke(dp(1), Color.GRAY);
            View view = new View(activity);
            view.setBackground(swatch);
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.setOnFastChooseColorListener(position, color);
                }
                dialog.dismiss();
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(margin, margin, margin, margin);
            grid.addView(view, params);
        }
        dialog.show();
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics()));
    }

    public interface OnFastChooseColorListener {
        void setOnFastChooseColorListener(int position, int color);

        void onCancel();
    }
}
