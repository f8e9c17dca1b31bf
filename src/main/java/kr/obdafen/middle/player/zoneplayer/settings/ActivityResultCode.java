/*
 * Holds the integer request codes 1 and 2, named for home and my-page file input.
 */
package kr.obdafen.middle.player.zoneplayer.settings;

public class ActivityResultCode {
    public static int HOME_INPUT_FILE_REQUEST_CODE = 1;
    public static int MYPAGE_INPUT_FILE_REQUEST_CODE = 2;
}
