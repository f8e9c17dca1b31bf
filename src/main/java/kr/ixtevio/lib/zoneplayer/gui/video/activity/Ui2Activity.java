/*
 * Base activity layer that owns a preroll image view and a player status view. It shows an image
 * loaded by Picasso from a path or hides the view, and does nothing in either case while ivImage
 * has not been assigned.
 */
package kr.ixtevio.lib.zoneplayer.gui.video.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;

import com.squareup.picasso.Picasso;

import kr.ixtevio.lib.zoneplayer.gui.widgets.PlayerStatusView;

import app.core.StringUtils;

public abstract class Ui2Activity extends Base2Activity {

    protected ImageView ivImage;

    protected PlayerStatusView playerStatusView;

    public void hidePreroll() {
        if (ivImage != null) {
            ivImage.setVisibility(View.GONE);
        }
    }

    /**
     * Subclasses overriding this must call super, or playerStatusView stays null.
     */
    @CallSuper
    public void initView() {
        playerStatusView = new PlayerStatusView(this);
    }

    public void showPreroll(String imagePath) {
        // Returns when there is no view to draw into or the path is null or blank, leaving the
        // view's visibility as it was.
        if (ivImage == null || !StringUtils.isNotBlank(imagePath)) {
            return;
        }

        ivImage.setVisibility(View.VISIBLE);

        // Picasso loads the image off the calling thread and sets it on ivImage when the load
        // finishes, so the view can be visible before its image appears.
        Picasso
                .get()
                .load(imagePath)
                .into(ivImage);

    }
}
