// Stand-in for MaterialShowcaseView (uk.co.deanwild:materialshowcaseview), which no registry here serves.
// One tip: an overlay over the whole activity window, filled with the mask colour except for a hole around the
// target (a circle with withCircleShape(), else a rectangle), showing the content text in white. With
// setDismissOnTouch(true) a touch anywhere dismisses it; the overlay takes all touches while it shows.
package uk.co.deanwild.materialshowcaseview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MaterialShowcaseView extends FrameLayout {
    private final TextView contentView;
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View target;
    private boolean dismissOnTouch;
    /**
     * A tip has a rectangular hole unless withCircleShape() is called, whereas the library's
     * default hole is a circle.
     */
    private boolean circleShape;
    private int maskColour = Color.argb(200, 0, 0, 0);
    private Runnable onDismissed;

    private MaterialShowcaseView(Context context) {
        super(context);
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        int padding = dp(24);
        contentView = new TextView(context);
        contentView.setTextColor(Color.WHITE);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        contentView.setGravity(Gravity.CENTER);
        contentView.setPadding(padding, padding, padding, padding);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Here a tip can be shown only by MaterialShowcaseSequence, which passes the callback that
     * starts the next tip; the library's MaterialShowcaseView offers a public show(Activity) of
     * its own.
     */
    void show(Activity activity, Runnable onDismissed) {
        this.onDismissed = onDismissed;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (onDismissed != null) {
            Runnable next = onDismissed;
            onDismissed = null;
            next.run();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(maskColour);
        if (target != null && target.isShown()) {
            int[] targetPos = new int[2];
            int[] ownPos = new int[2];
            target.getLocationInWindow(targetPos);
            getLocationInWindow(ownPos);
            float left = targetPos[0] - ownPos[0];
            float top = targetPos[1] - ownPos[1];
            if (circleShape) {
                float radius = Math.max(target.getWidth(), target.getHeight()) / 2f + dp(8);
                canvas.drawCircle(left + target.getWidth() / 2f, top + target.getHeight() / 2f, radius, holePaint);
            } else {
                canvas.drawRect(left, top, left + target.getWidth(), top + target.getHeight(), holePaint);
            }
        }
        canvas.restoreToCount(layer);
        super.dispatchDraw(canvas);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dismissOnTouch && event.getAction() == MotionEvent.ACTION_UP) {
            dismiss();
        }
        return true;
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    public static class Builder {
        private final MaterialShowcaseView view;

        public Builder(Activity activity) {
            view = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        public Builder setDismissOnTouch(boolean dismissOnTouch) {
            view.dismissOnTouch = dismissOnTouch;
            return this;
        }

        public Builder setContentText(CharSequence text) {
            view.contentView.setText(text);
            return this;
        }

        public Builder withCircleShape() {
            view.circleShape = true;
            return this;
        }

        public Builder setMaskColour(int colour) {
            view.maskColour = colour;
            return this;
        }

        public MaterialShowcaseView build() {
            return view;
        }
    }
}
