/*
 * Wraps a WeakHandler so player code can queue messages and runnables by HandlerType instead of
 * raw integers. Outgoing calls turn a HandlerType into its integer code with getValue(). When a
 * message is delivered, PrivateHandler turns msg.what back into a HandlerType through
 * HandlerTypeNames.getHandler. It then passes that type, the message and the handler itself to the
 * one listener fixed at construction.
 */
package kr.ixtevio.lib.zoneplayer.service.handler;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Message;

import kr.ixtevio.lib.zoneplayer.util.WeakHandler;

public class DogPlayerHandler {
	private DogPlayerHandlerListener dogPlayerHandlerListener;
	private PrivateHandler handler = new PrivateHandler(this);

    public DogPlayerHandler(DogPlayerHandlerListener dogPlayerHandlerListener) {
        this.dogPlayerHandlerListener = dogPlayerHandlerListener;
    }

	/**
	 * The returned message carries the type's code in what, so it can be sent with
	 * sendMessageDelayed and later cancelled by removeMessages with the same HandlerType.
	 */
	public Message obtainMessage(HandlerType handlerType) {
		return handler.obtainMessage(handlerType.getValue());
    }
	
	public boolean post(Runnable runnable) {
		return handler.post(runnable);
	}
	
	public boolean postDelayed(Runnable runnable, long delayMillis) {
		return handler.postDelayed(runnable, delayMillis);
	}
	
	public void removeMessages(HandlerType handlerType) {
		handler.removeMessages(handlerType.getValue());
	}
	
	public boolean sendEmptyMessage(HandlerType handlerType) {
		return handler.sendEmptyMessage(handlerType.getValue());
	}
	
	public boolean sendEmptyMessageDelayed(HandlerType handlerType, long delayMillis) {
		return handler.sendEmptyMessageDelayed(handlerType.getValue(), delayMillis);
	}
	
	public boolean sendMessageDelayed(Message msg, int delayMillis) {
		return handler.sendMessageDelayed(msg, delayMillis);
	}
	
	/**
	 * 핸들러 콜백 인터페이스입니다.
	 */
	public interface DogPlayerHandlerListener {
		/**
		 * The handler is passed along so the listener can queue follow-up messages on the same
		 * queue.
		 */
		void handleMessage(HandlerType type, Message msg, WeakHandler weakHandler);
	}
	
    /**
     * 약한 참조의 핸들러 구현입니다.
     */
	public class PrivateHandler extends WeakHandler<DogPlayerHandler> {
		public PrivateHandler(DogPlayerHandler owner) {
			super(owner);
		}
		
		@Override
		@TargetApi(Build.VERSION_CODES.M)
		@SuppressLint("SetTextI18n")
		public void handleMessage(Message msg) {			
			DogPlayerHandler ref = (DogPlayerHandler) getOwner();
			final HandlerType type = HandlerTypeNames.getHandler(msg.what);

			// With a null listener the message is dropped; an unmapped code still arrives here as
			// ENDED_HANDLERTYPENAMES, never as null.
			if (getDogPlayerHandlerListener(ref) != null) {
				getDogPlayerHandlerListener(ref).handleMessage(type, msg, this);
			}
		}
	}

	public static DogPlayerHandlerListener getDogPlayerHandlerListener(DogPlayerHandler dogPlayerHandler) {
		return dogPlayerHandler.dogPlayerHandlerListener;
	}
}
