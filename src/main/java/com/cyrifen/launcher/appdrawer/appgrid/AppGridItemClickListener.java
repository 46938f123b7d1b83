/*
 * Callbacks for taps and drags on grid icons and for taps on category headers. The nested class is
 * a do-nothing implementation for callers that need none.
 */
package com.cyrifen.launcher.appdrawer.appgrid;

import android.view.View;

public interface AppGridItemClickListener {
    void onIconClick(View view);

    void onHeaderClick(String header);

    void onIconDrag(View view);


    class NoOpAppGridItemClickListener implements AppGridItemClickListener {

        @Override
        public void onIconClick(View view) {

        }

        @Override
        public void onIconDrag(View view) {

        }

        @Override
        public void onHeaderClick(String header) {

        }
    }
}
