/*
 * Makes an AgentDetailsView visible, with or without an animation. On Lollipop and later, show
 * runs a circular reveal that grows from a RevealPoint. On older platforms it runs a 400 ms fade
 * instead, and when showActivity is false it just sets the view visible. The reveal radius comes
 * from the view height and the point's vertical position only. RevealPoint is Parcelable, so the
 * touch point can be carried in a Parcel and rebuilt later.
 */
package com.cyrifen.launcher.appdrawer.agentdetails;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewAnimationUtils;

import com.cyrifen.launcher.appdrawer.ViewFadeAnimator;
import com.cyrifen.launcher.util.SdkFlags;

public class AgentDetailsAnimator {
    /**
     * Multiplier that scales the vertical distance from the reveal point into the reveal radius.
     */
    private static float SQRT_2 = (float) Math.sqrt(2);

    public static void show(AgentDetailsView agentDetailsView, RevealPoint revealPoint, boolean showActivity) {
        // With showActivity false, no animation runs and the view is shown in the same call.
        if (showActivity) {
            if (SdkFlags.isLollipop) {
                revealCircular(agentDetailsView, revealPoint);
            } else {
                fadeIn(agentDetailsView);
            }
        } else {
            agentDetailsView.setVisibility(View.VISIBLE);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void revealCircular(final AgentDetailsView detailsView, RevealPoint revealPoint) {
        int revealRadius = computeRevealRadius(detailsView, revealPoint);
        Animator animator = ViewAnimationUtils.createCircularReveal(
                detailsView,
                revealPoint.centerX,
                revealPoint.centerY, 0, revealRadius);

        // Visibility is set when the reveal starts, so the view appears together with the first
        // animated frame rather than before it.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                detailsView.setVisibility(View.VISIBLE);
            }
        });
        animator.start();
    }

    private static void fadeIn(final AgentDetailsView detailsView) {
        ViewFadeAnimator.fadeIn(detailsView, 400,
                new ViewFadeAnimator.FadeCallback.DefaultFadeCallback() {
            @Override
            public boolean shouldSkipStart(View view) {
                view.setVisibility(View.VISIBLE);
                return true;
            }
        });
    }

    /**
     * Takes the distance from centerY to the farther of the top and bottom edges and scales it by
     * √2. Example: height 1000 and centerY 200 give yDist 800 and radius 1131, while centerY 700
     * gives yDist 700 and radius 989. The x position and the view width play no part.
     */
    private static int computeRevealRadius(AgentDetailsView detailsView, RevealPoint revealPoint) {
        int yDist = detailsView.getHeight() / 2 > revealPoint.centerY ?
                detailsView.getHeight() - revealPoint.centerY :
                revealPoint.centerY;
        return (int) (yDist * SQRT_2);
    }

    /**
     * The parcel form is centerX then centerY, as two ints; the Parcel constructor must read them
     * in the same order that writeToParcel writes them.
     */
    public static class RevealPoint implements Parcelable {
        public static final Creator<RevealPoint> CREATOR = new Creator<RevealPoint>() {
            @Override
            public RevealPoint createFromParcel(Parcel in) {
                return new RevealPoint(in);
            }

            @Override
            public RevealPoint[] newArray(int size) {
                return new RevealPoint[size];
            }
        };
        public final int centerX;
        public final int centerY;

        public RevealPoint(int centerX, int centerY) {
            this.centerX = centerX;
            this.centerY = centerY;
        }

        protected RevealPoint(Parcel in) {
            centerX = in.readInt();
            centerY = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(centerX);
            dest.writeInt(centerY);
        }
    }
}
