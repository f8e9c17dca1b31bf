/*
 * Decodes an integer Message.what back into a HandlerType for DogPlayerHandler. The constants
 * repeat the codes in HandlerType, and each case must stay equal to the matching getValue(); if
 * the two drift apart, a sent message decodes to a different type or to the fallback.
 */
package kr.ixtevio.lib.zoneplayer.service.handler;

/**
 * 액티비티 각종 핸들러 이름을 HandlerType enum 타입으로 리턴합니다.
 */
public class HandlerTypeNames {
	public static final int FADE_OUT = 1;
	public static final int SHOW_PROGRESS = 2;
	public static final int SURFACE_SIZE = 3;
	public static final int FADE_OUT_INFO = 4;
	public static final int PREPARED_SEEK = 6;
	public static final int PREPARED_ERROR = 7;	
	/**
	 * REPEAT_MODE has no HandlerType constant and no case below, so getHandler(10) returns
	 * ENDED_HANDLERTYPENAMES.
	 */
	public static final int REPEAT_MODE = 10;
	public static final int INIT_LIST = 11;
	public static final int SCHEDULE_SUBTITLE = 13;
	public static final int CHANGE_VIDEO_QUALITY = 15;
	public static final int SHOW_OVERLAY = 101;
	public static final int HIDE_OVERLAY = 102;
	public static final int CHECK_OVERLAY = 103;	
	public static final int ENDED_HANDLERTYPENAMES = 99999;
	
	/**
	 * The switch matches the constants above; for example getHandler(15) returns
	 * CHANGE_VIDEO_QUALITY, while getHandler(5) matches no case and falls through.
	 */
	public static final HandlerType getHandler(int what) {

		switch  (what) {
		    case FADE_OUT:			   return  HandlerType.FADE_OUT;
		    case SHOW_PROGRESS:		   return  HandlerType.SHOW_PROGRESS;
		    case SURFACE_SIZE:		   return  HandlerType.SURFACE_SIZE;
			case FADE_OUT_INFO:		   return  HandlerType.FADE_OUT_INFO;			
			case PREPARED_SEEK:		   return  HandlerType.PREPARED_SEEK;
			case PREPARED_ERROR:	   return  HandlerType.PREPARED_ERROR;
			
			case INIT_LIST:			   return  HandlerType.INIT_LIST;
			case SCHEDULE_SUBTITLE:    return  HandlerType.SCHEDULE_SUBTITLE;
			case SHOW_OVERLAY:		   return  HandlerType.SHOW_OVERLAY;
			case HIDE_OVERLAY:		   return  HandlerType.HIDE_OVERLAY;
			case CHECK_OVERLAY:		   return  HandlerType.CHECK_OVERLAY;
			case CHANGE_VIDEO_QUALITY: return  HandlerType.CHANGE_VIDEO_QUALITY;
			// Unknown codes leave the switch and reach the sentinel return, so callers always get
			// a non-null type.
			default:
				break;
		}
		return HandlerType.ENDED_HANDLERTYPENAMES;
	}
}
