/*
 * Names the message types a DogPlayerHandler can send, each with the integer code carried in
 * Message.what; HandlerTypeNames must use the same codes to decode them.
 */
package kr.ixtevio.lib.zoneplayer.service.handler;

public enum HandlerType {
	/**
	 * Fade out.
	 */
	FADE_OUT(1),
	
	SHOW_PROGRESS(2),
	
	SURFACE_SIZE(3),
	
	FADE_OUT_INFO(4),    
	
	PREPARED_SEEK(6),
	
	PREPARED_ERROR(7),    

	/**
	 * 동영상 리스트를 초기화합니다. 
	 */
	INIT_LIST(11),

	SCHEDULE_SUBTITLE(13),

	/**
	 * Change video quality.
	 */
	CHANGE_VIDEO_QUALITY(15),
	
	SHOW_OVERLAY(101),
	
	HIDE_OVERLAY(102),
	
	CHECK_OVERLAY(103),
	
	/**
	 * Returned by HandlerTypeNames.getHandler for any code with no case.
	 */
	ENDED_HANDLERTYPENAMES(99999);
    
    private final int value;
	
	private HandlerType(int value) {
	    this.value = value;
	}
    
	public int getValue() {
	    return value;
	}
}
