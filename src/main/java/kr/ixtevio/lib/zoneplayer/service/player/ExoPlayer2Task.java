/*
 * Wraps one retry step for an ExoPlayer2 as a Runnable so it can be run later. Action 0 calls
 * forwardTopBitRetry, and any other value calls forwardOtherRetry.
 */
package kr.ixtevio.lib.zoneplayer.service.player;

public final class ExoPlayer2Task implements Runnable{
    public final ExoPlayer2 player;
    public final int action;

    public ExoPlayer2Task(ExoPlayer2 player, int action){
        this.action = action;
        this.player = player;
    }

    @Override
    public final void run(){
        switch(action){
            case 0:
                ExoPlayer2.forwardTopBitRetry(this.player);
                break;
            default:
                ExoPlayer2.forwardOtherRetry(this.player);
                break;
        }
    }
}
