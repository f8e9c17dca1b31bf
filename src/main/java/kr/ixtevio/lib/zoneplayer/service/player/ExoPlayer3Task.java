/*
 * Wraps one retry step for an ExoPlayer3 as a Runnable so it can be run later. Action 0 calls
 * retryOnOtherError, and any other value calls retryOnTopBitError.
 */
package kr.ixtevio.lib.zoneplayer.service.player;

public final class ExoPlayer3Task implements Runnable{
    public final ExoPlayer3 player;
    public final int action;

    public ExoPlayer3Task(ExoPlayer3 player, int action){
        this.action = action;
        this.player = player;
    }

    @Override
    public final void run(){
        switch(action){
            case 0:
                ExoPlayer3.retryOnOtherError(this.player);
                break;
            default:
                ExoPlayer3.retryOnTopBitError(this.player);
                break;
        }
    }
}
