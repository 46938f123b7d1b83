/*
 * Movement method for text views that turns touches on ClickableSpans into clicks. A down event
 * over a span selects the span's text, and an up event over a span calls its onClick. Any other
 * event, or a touch with no span under it, falls through to arrow-key movement handling. One
 * shared instance is handed out by getInstance.
 */
package com.cyrifen.launcher.appdrawer.agentdetails;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.ArrowKeyMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class ClickableSpanMovementMethod extends ArrowKeyMovementMethod {
    private static ClickableSpanMovementMethod instance;
    public static ClickableSpanMovementMethod getInstance() {
        if (instance == null)
            instance = new ClickableSpanMovementMethod();
        return instance;
    }
    @Override
    public boolean onTouchEvent(
            TextView widget, Spannable buffer,
            MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP ||
            action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Converts view coordinates to layout coordinates by removing padding and adding
            // scroll. Example: a touch at x=120 with 20 px of left padding and no scroll gives
            // layout x=100.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // A touch to the right of a short line still maps to that line's last offset, so it is
            // rejected here instead of firing a span that sits at the line end.
            if (layout.getLineWidth(line) < x)
                return false;

            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(widget);
                } else
                    if (action == MotionEvent.ACTION_DOWN) {
                        Selection.setSelection(buffer,
                                buffer.getSpanStart(link[0]),
                                buffer.getSpanEnd(link[0]));
                    }
                return true;
            }
        }

        return super.onTouchEvent(widget, buffer, event);
    }
}
