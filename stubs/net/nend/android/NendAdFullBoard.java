// Stand-in for the ad SDK, an ad service that no registry here serves: plain, with only the members the code calls.
package net.nend.android;

import android.app.Activity;

/** A loaded full-board ad. */
public class NendAdFullBoard {

    public interface FullBoardAdListener {
        void onShowAd(NendAdFullBoard ad);

        void onClickAd(NendAdFullBoard ad);

        void onDismissAd(NendAdFullBoard ad);
    }

    private FullBoardAdListener listener;

    NendAdFullBoard() {
    }

    public void setAdListener(FullBoardAdListener listener) {
        this.listener = listener;
    }

    /**
     * Here showing only reports onShowAd, and onClickAd and onDismissAd never fire. The real
     * full-board ad opens full screen and reports the dismissal when the user closes it.
     */
    public void show(Activity activity) {
        if (listener != null) {
            listener.onShowAd(this);
        }
    }
}
