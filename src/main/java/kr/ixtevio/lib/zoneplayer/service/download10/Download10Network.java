/*
 * Decides whether downloading is currently possible and tells Download10Manager to enable or
 * disable it. Network and airplane-mode events run the same check: the context must be an
 * IMGApplication, airplane mode must be off, and NetworkUtils must allow downloads. The two events
 * differ only in the code passed on a disable.
 */
package kr.ixtevio.lib.zoneplayer.service.download10;

import androidx.annotation.NonNull;

import kr.ixtevio.lib.zoneplayer.IMGApplication;
import kr.ixtevio.lib.zoneplayer.service.download10.data.Download10Code;
import kr.ixtevio.lib.zoneplayer.service.download8.etc.NetworkUtils;
import kr.ixtevio.lib.zoneplayer.service.receiver.NetworkStateReceiver;

public class Download10Network {
    public static final String TAG = "Download10NetworkManager";
    private Download10Manager manager;

    public enum State {
        NONE,
        ENABLE,
        DISABLE
    }

    public Download10Network(@NonNull Download10Manager downloadManager) {
        this.manager = downloadManager;
    }

    /**
     * Returns false whenever the context is not an IMGApplication, so such apps always take the
     * disable path.
     */
    private boolean canDownload() {
        IMGApplication application = null;
        if (this.manager.getContext() instanceof IMGApplication) {
            application = (IMGApplication) this.manager.getContext();
        }

        if (application != null) {
            boolean isAirplaneMode = application.isAirplaneMode2();
            boolean canDownload = NetworkUtils.canDownload(this.manager.getContext());
            return !isAirplaneMode && canDownload;
        } else {
            return false;
        }
    }

    /**
     * Decides from a fresh canDownload check, and on failure reports E_DISABLE_NETWORK even when
     * airplane mode is the cause.
     */
    public void onChangeNetworkState(NetworkStateReceiver.NetworkState networkState) {
        if (canDownload()) {
            this.manager.onChangeEnableStatus();
        } else {
            this.manager.onChangeDisableStatus(Download10Code.E_DISABLE_NETWORK);
        }
    }

    public void onChangeAirplaneMode(boolean airplaneMode) {
        if (canDownload()) {
            this.manager.onChangeEnableStatus();
        } else {
            this.manager.onChangeDisableStatus(Download10Code.E_DISABLE_AIRPLANE);
        }
    }
}
