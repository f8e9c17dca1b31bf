/*
 * Callback that a guide slide uses to tell its host that the user has finished the guide.
 */
package kr.obdafen.middle.player.guide2;

public interface PagerItemsClickListener {
    void onGuideFinished();
}
