/*
 * Keeps one shared registry of callbacks keyed by a notification name and dispatches posts to
 * them. Observers are stored as NotificationTarget entries in one list. A post walks that list and
 * calls every callback whose name matches, ignoring case. Removal drops entries by target, or by
 * target and exact name. Adding, posting and removing all lock that same list.
 */
package kr.co.ixtevio.zoneutils.notification;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class NotificationCenter 
{
	private static NotificationCenter __SharedNotificationCenter;
	/**
	 * Callbacks run in the order they were added. The same target can appear many times, even
	 * under the same name.
	 */
	public ArrayList<NotificationTarget> notiTarget = new ArrayList<NotificationTarget>();
	
	private NotificationCenter()
	{

	}

	public static NotificationCenter defaultCenter()
	{
		if( __SharedNotificationCenter == null )
		{
			__SharedNotificationCenter = new NotificationCenter();
		}
		return __SharedNotificationCenter;
	}
	
	

	public void addObserver( final Object target, final NotificationCallBack action, final String name, final Object obj )
	{
		// A null callback is ignored, so no entry is stored for it.
		if( action != null )
		{
			synchronized( notiTarget )
			{
				notiTarget.add( new NotificationTarget( target, action, name, obj ) );
			}
		}
	}
	public void postNotification( String name, Object obj )
	{
		// Posting, adding and removing all lock the list, so a change from another thread waits
		// until the loop has finished.
		synchronized(notiTarget)
	    {
	        try {
	            // An exception from any callback ends this loop, so later matching entries get
	            // nothing for that post.
	            for ( NotificationTarget noti : notiTarget )
	            {
	                if( noti.getName().equalsIgnoreCase( name ) )
	                {
	                    // The callback gets two things: the Notification built from the object
	                    // given at registration, and the object passed to this post.
	                    noti.getAction().notificationChange( noti.getNotification(), obj);
	                }
	            }
	        } 
	        catch ( Exception e) {
	            e.printStackTrace();
	        }
	    }
	}
	

	public void removeObserver( final Object target )
	{
		synchronized( notiTarget )
		{
		// Matches are gathered first and removed after the loop, because removing inside a
		// for-each over the list would throw ConcurrentModificationException.
		ArrayList<NotificationTarget> removds = new ArrayList<NotificationTarget>();
		for ( final NotificationTarget noti : notiTarget )
		{
			if( noti.getTarget().equals( target ) )
			{
				removds.add( noti );
			}
		}
		notiTarget.removeAll( removds );
		removds.clear();
		}
	}
	public void removeObserver( final Object target, final String name )
	{
		synchronized( notiTarget )
		{
		ArrayList<NotificationTarget> removds = new ArrayList<NotificationTarget>();
		for ( final NotificationTarget noti : notiTarget )
		{
			// Unlike posting, the name here must match exactly, case included.
			if( noti.getTarget().equals( target ) && noti.getName().equals(name) )
			{
				removds.add( noti );
			}
		}
		notiTarget.removeAll( removds );
		removds.clear();
		}
	}
	
	public interface NotificationCallBack
	{
		abstract public void notificationChange( final NotificationTarget.Notification not, final Object obj ) throws UnsupportedEncodingException;
	}
}
