/*
 * Holds one registration: the observer object, its callback, the name it listens for, and a
 * Notification wrapping the object given at registration. All four fields are final, so an entry
 * never changes after construction.
 */
package kr.co.ixtevio.zoneutils.notification;

/**
 * 연결되어있는 객체와 콜백 함수를 가진다
 *
 */
public class NotificationTarget 
{
	private final Object target;
	public final NotificationCenter.NotificationCallBack action;
	private final String name;
	private final Notification notification;
	
	public NotificationTarget( Object target, NotificationCenter.NotificationCallBack action, String name, Object obj )
	{
		this.target = target;
		this.action = action;
		this.name = name;
		this.notification = new Notification( obj );
	}

	public final NotificationCenter.NotificationCallBack getAction()
	{
		return action;
	}
	public final String getName()
	{
		return this.name;
	}
	public final Notification getNotification()
	{
		return this.notification;
	}
	public final Object getTarget()
	{
		return target;
	}
	
	

	/**
	 * A non-static inner class, so each instance is bound to the NotificationTarget that created
	 * it.
	 */
	public class Notification
	{
		private Object userInfo;
		public Notification( Object userInfo )
		{
			this.userInfo = userInfo;
		}
		public final Object getUserInfo()
		{
			return userInfo;
		}
	}
}
