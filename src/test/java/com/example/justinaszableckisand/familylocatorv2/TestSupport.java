package com.example.justinaszableckisand.familylocatorv2;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Waits for what the app does on its main thread after a network answer, and finds, reads and taps its views. */
public final class TestSupport {
    private TestSupport() {
    }

    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** Waits until an activity of that class is started (others started before it are dropped). */
    public static Intent next(Class<?> screen) {
        Intent[] found = new Intent[1];
        waitFor(screen.getSimpleName(), () -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The view under root showing exactly that text, or null. */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A user's tap on v: the list row or the nearest clickable view holding v gets it; none, and nothing happens. */
    public static void tap(View v) {
        for (View child = v; child != null; child = child.getParent() instanceof View ? (View) child.getParent() : null) {
            if (child.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) child.getParent();
                int position = list.getPositionForView(child);
                list.performItemClick(child, position, list.getItemIdAtPosition(position));
                return;
            }
            if (child.isClickable()) {
                child.performClick();
                return;
            }
        }
    }

    /** All texts under a view, one a line, e.g. of a row, the snackbar bar or a dialog. */
    public static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
        return sb.toString();
    }

    /** The texts of the snackbar bar the app shows (none: ""). */
    public static String sneaker(Activity activity) {
        View bar = activity.findViewById(android.R.id.content).findViewWithTag("sneaker");
        return bar == null ? "" : texts(bar);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lays the list out on a 1080 x 1800 screen. */
    public static RecyclerView layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1800);
        return list;
    }

    /** The row the laid-out list shows at that position; off screen, one bound for it by the list's own adapter. */
    public static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = layout(list).findViewHolderForAdapterPosition(position);
        if (holder == null) {
            holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
            list.getAdapter().bindViewHolder(holder, position);
        }
        return holder.itemView;
    }

    /** One row bound to each position in turn, as a scrolled list reuses it. */
    public static View reused(RecyclerView list, int... positions) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(positions[0]));
        for (int position : positions) list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The row of the list that shows that text. */
    public static View rowWith(RecyclerView list, String shown) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) if (texts(row(list, i)).contains(shown)) return row(list, i);
        throw new AssertionError("no row shows " + shown);
    }
}
