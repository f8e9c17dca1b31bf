/*
 * Bridges a DogPlayer to an Android MediaSessionCompat and a MediaNotification so controllers,
 * headset keys and notification buttons can drive playback. The constructor builds the session,
 * wired to DogMediaButtonReceiver through a broadcast PendingIntent, and the notification from its
 * token, then registers itself for the receiver's broadcasts. Session callbacks and receiver
 * broadcasts end in play, pause, seek, fast forward or fast rewind calls on the player. The
 * onPlayerChange methods push playback state and metadata back into the session and resend the
 * notification. Methods synchronize on the instance, so session, notification and player fields
 * are read and replaced under one lock.
 */
package kr.ixtevio.lib.zoneplayer.service.notification;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.KeyEvent;

import java.util.ArrayList;

import kr.ixtevio.lib.zoneplayer.R;
import kr.ixtevio.lib.zoneplayer.service.player.DogPlayer;
import kr.ixtevio.lib.zoneplayer.service.receiver.DogMediaButtonReceiver;
import kr.ixtevio.lib.zoneplayer.service.settings.PlayerSettings;
import kr.ixtevio.lib.zoneplayer.service.state.PlayerState;

import app.core.StringUtils;

/**
 * Dog player의 미디어 세션
 */
public class DogMediaSession implements DogMediaButtonReceiver.DogMediaButtonListener {
	
	/**
	 * Used both as the session tag passed to MediaSessionCompat and as the log prefix.
	 */
	public static final String TAG_NAME = "MediaSession";

	/** The context */
	private Context context = null;
	private Context application = null;
	
	/** dog player */
	private DogPlayer player = null;
	
	/** The Media session */
	protected MediaSessionCompat mediaSession = null;
	
	/** The media notification */
	private MediaNotification mediaNotification = null;

	/**
	 * 미디어 세션 컴팩트 콜백
	 */
	private MediaSessionCompat.Callback mediaSessionCallback = new MediaSessionCompat.Callback() {

		// Commands and custom actions are only logged; they reach no player call.
		@Override
		public void onCommand(String command, Bundle extras, ResultReceiver cb) {
			logCallback(DogMediaSession.this, "onCommand, command: " + command);
		}

		@Override
		public void onCustomAction(String action, Bundle extras) {
			logCallback(DogMediaSession.this, "onCustomAction, action: " + action);
		}

		// A true result ends handling; false (no intent, another action, no KeyEvent, no player or
		// an unlisted key) lets the base MediaSessionCompat.Callback handle the intent.
		@Override
		public boolean onMediaButtonEvent(Intent mediaButtonIntent) {
			return dispatchMediaButton(DogMediaSession.this, mediaButtonIntent) ? true : super.onMediaButtonEvent(mediaButtonIntent);
		}

		// Transport controls go through the static helpers into synchronized instance methods, so
		// they hold this session's lock while calling the player.
		@Override
		public void onPause() {
			logCallback(DogMediaSession.this, "onPause");
			pausePlayback(DogMediaSession.this);
		}

		@Override
		public void onPlay() {
			logCallback(DogMediaSession.this, "onPlay");
			startPlayback(DogMediaSession.this);
		}

		@Override
		public void onSeekTo(long pos) {
			logCallback(DogMediaSession.this, "onSeekTo, pos:" + pos);
			seekPlayback(DogMediaSession.this, pos);
		}
	};
	
	/**
	 * 생성자:
	 * @param context - 콘텍스트
	 * @param player - DOG 플레이어
	 * @param activityIntent - 액티비티 인텐트
	 */
	public DogMediaSession(Context context, DogPlayer player, Intent activityIntent) {
		// Fields are set before createMediaSession because it reads the player for the initial
		// playback state and hands it to the notification factory.
		this.context = context;
		this.application = context.getApplicationContext();
		this.player = player;
		
		createMediaSession(activityIntent);
		// Registered only after the session and notification exist; onDogMediaButtonReceiver also
		// returns early while the notification is null.
		DogMediaButtonReceiver.setDogMediaButtonListener(this);
	}

	private synchronized MediaMetadataCompat getMediaMetadataCompat() {
		String title = "";
		String artist = "";
		Bitmap art = null;
		long duration = 0;
		if (player != null) {
			art = player.getCachedBitmapImage();
			title = player.getTitle();
			artist = player.getArtist();
			duration = player.duration();
		}

		// For example a player with an empty title shows the player_noti_no_title string; art is
		// added only when a cached bitmap exists.
		if (StringUtils.isBlank(title)) {
			title = context.getString(R.string.player_noti_no_title);
		}
		if (StringUtils.isBlank(artist)) {
			artist = context.getString(R.string.player_noti_no_artist);
		}
		
		// Duration is stored even when no player is set, as 0.
		MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
		builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, title);
		builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist);
				
		if (art != null) {
			builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, art);
		}
		builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration);
		MediaMetadataCompat metadataCompat = builder.build();
		return metadataCompat;
	}

	/** Pos */
	long mPosition = 0;

	/**
	 * 현재 미디어 세션 컴팩트의 플레이백 상태를 가져옵니다.
	 * @return 플레이백 상태
	 */
	private synchronized PlaybackStateCompat getPlaybackStateCompat() {
		// A missing player counts as paused, since playing needs both a player and isPlaying().
		int state = player != null && player.isPlaying() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
		return getPlaybackStateCompat(state);
	}
	
	/**
	 * 로그를 출력합니다.
	 * @param msg - 메세지
	 */
	private void log(String msg) {
		Log.v(">>>>>>", "[" + TAG_NAME + "] " + msg);
	}
	
	public static void logCallback(DogMediaSession instance, String msg) {
		instance.log(msg);
	}
	
	/**
	 * 미디어 버튼 이벤트를 전달합니다.
	 */
	public static boolean dispatchMediaButton(DogMediaSession instance, Intent intent) {
		return instance.onMediaButtonEventOfMediaSessionCompatCallback(intent);
	}
	
	/**
	 * 미디어 버튼 이벤트
	 * @param intent - 인텐트
	 */
	private synchronized boolean onMediaButtonEventOfMediaSessionCompatCallback(Intent intent) {

		// Checks run in order, and each failure returns false so the session falls back to default
		// handling: no action, an action other than MEDIA_BUTTON, no KeyEvent extra, then no
		// player.
		String action = intent != null ? intent.getAction() : null;
		
		log("onMediaButtonEvent, action: " + action);

		if (action == null) return false;

		if (!action.equals("android.intent.action.MEDIA_BUTTON")) return false;

		KeyEvent event = (KeyEvent) intent.getParcelableExtra("android.intent.extra.KEY_EVENT");
		
		if (event == null) return false;
		
		if (player == null) return false;
		
		int actionCode = event.getAction();		
		int keyCode = event.getKeyCode();
		
		// Play and pause keys act only on ACTION_UP, so the ACTION_DOWN of the same press does
		// nothing; the stop, next, previous, fast-forward and rewind cases do not check the action
		// code. Every listed key returns true even when nothing happened, such as PLAY on
		// ACTION_DOWN.
		switch (keyCode) {
			case KeyEvent.KEYCODE_MEDIA_PLAY:
				if (actionCode == KeyEvent.ACTION_UP) {
					log("KEYCODE_MEDIA_PLAY");
					if (!player.isPlaying()) {
						player.play();
					}
				}
				break;
			// The PAUSE key toggles like PLAY_PAUSE: a paused player starts playing.
			case KeyEvent.KEYCODE_MEDIA_PAUSE:
				if (actionCode == KeyEvent.ACTION_UP) {
					log("KEYCODE_MEDIA_PAUSE");
					
					if (player.isPlaying()) {
						player.pause();
					} else {
						player.play();
					}
				}				
				break;
			case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
				if (actionCode == KeyEvent.ACTION_UP) {
					log("KEYCODE_MEDIA_PLAY_PAUSE");
					
					if (player.isPlaying()) {
						player.pause();
					} else {
						player.play();
					}
				}				
				break;
			case KeyEvent.KEYCODE_MEDIA_STOP:
				log("KEYCODE_MEDIA_STOP");
				break;
			// Next and previous seek only when the media button type setting is 1; with any other
			// value they are only logged but still reported as handled.
			case KeyEvent.KEYCODE_MEDIA_NEXT:
				log("KEYCODE_MEDIA_NEXT");
				if (PlayerSettings.instance().getMediaButtonType() == 1) {
					player.fastForward();
				}					
				break;
			case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
				player.fastForward();
				break;
			case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
				log("KEYCODE_MEDIA_PREVIOUS");
				if (PlayerSettings.instance().getMediaButtonType() == 1) {
					player.fastRewind();
				}					
				break;
			case KeyEvent.KEYCODE_MEDIA_REWIND:
				player.fastRewind();
				break;
			// Unlisted keys return false so the base callback can try them.
			default:
				return false;
		}					
		
		return true;

	}

	/**
	 * 재생을 일시 정지합니다.
	 */
	public static void pausePlayback(DogMediaSession instance) {
		instance.onPauseOfMediaSessionCompatCallback();
	}
	
	/**
	 * 미디어 세션 콜백 일시 정지 구현
	 */
	private synchronized void onPauseOfMediaSessionCompatCallback() {
		if (player != null) {
			player.pause();
		}
	}

	/**
	 * 재생을 시작합니다.
	 */
	public static void startPlayback(DogMediaSession instance) {
		instance.onPlayOfMediaSessionCompatCallback();
	}
	
	/**
	 * 미디어 세션 콜백 재생 구현
	 */
	private synchronized void onPlayOfMediaSessionCompatCallback() {
		if (player != null) {
			player.play();
		}
	}

	/**
	 * 재생 포지션을 탐색합니다.
	 * @param pos - 재생 포지션
	 */
	public static void seekPlayback(DogMediaSession instance, long pos) {
		instance.onSeekToOfMediaSessionCompatCallback(pos);
	}
	
	/**
	 * 미디어 세션 콜백 포지션 탐색 구현
	 * @param pos - 재생 포지션
	 */
	private synchronized void onSeekToOfMediaSessionCompatCallback(long pos) {
		if (player != null) {
			player.seekTo(pos);
		}		
	}
	
	/**
	 * 미디어 세션을 종료합니다.
	 */
	public synchronized void close() {
		if (mediaSession != null) {
			mediaSession.setActive(false);
		}
		
		if (mediaNotification != null) {
			mediaNotification.close();
		}
	}
	
	/**
	 * 미디어 세션을 생성합니다.
	 * @param intent - 인텐트
	 */
	public synchronized void createMediaSession(Intent intent) {
		// The media-button PendingIntent names DogMediaButtonReceiver explicitly and is immutable,
		// so the key broadcast goes to that receiver with the intent as built here.
		ComponentName eventReceiver = new ComponentName(context, DogMediaButtonReceiver.class.getName());
		Intent receiverIntent = new Intent("android.intent.action.MEDIA_BUTTON");
		receiverIntent.setComponent(eventReceiver);
		
		int flags = PendingIntent.FLAG_IMMUTABLE;
				
		PendingIntent mediaButtonReceiverPendingIntent = PendingIntent.getBroadcast(
				context.getApplicationContext(),
				0, 
				receiverIntent, 
				flags);

		mediaSession = new MediaSessionCompat(context.getApplicationContext(), TAG_NAME, eventReceiver, mediaButtonReceiverPendingIntent);
		// handles media buttons and transport controls
		mediaSession.setFlags(3);
		// The initial state reads the player, which is why the constructor assigns player before
		// calling this method.
		mediaSession.setPlaybackState(getPlaybackStateCompat());
		mediaSession.setCallback(mediaSessionCallback);
		
		// setSessionActivity and getMediaSessionToken both need mediaSession non-null, so they
		// must follow its construction; the factory gets the live token.
		setSessionActivity(intent);

		mediaNotification = MediaNotificationFactory.createMediaNotification(
				context, 
				getMediaSessionToken(), 
				player, 
				intent);
	}
	
	/**
	 * 미디어 세션을 파괴합니다.
	 */
	public synchronized void destory() {
		
		// The null check makes a repeated call do nothing. close() runs first so the notification
		// is closed before release. Afterwards open(), close() and the onPlayerChange methods skip
		// the session, and getMediaSessionToken returns null.
		if (mediaSession != null) {
			close();
			mediaSession.release();
			mediaSession = null;
			mediaNotification = null;
		}
	}
	
	/**
	 * 미디어 세션 토큰을 가져옵니다.
	 * @return 토큰
	 */
	public synchronized MediaSessionCompat.Token getMediaSessionToken() {
		return mediaSession != null ? mediaSession.getSessionToken() : null;
	}
	
	/**
	 * DOG 미디어 버튼 리시버 이벤트입니다.
	 */
	@Override
	public synchronized void onDogMediaButtonReceiver(Context context, Intent intent) {
		
		// Broadcasts are ignored until both notification and player exist. Hardware keys here act
		// on ACTION_DOWN, unlike the session callback; a missing KeyEvent gives key 0 and action
		// -1, which match no branch.
		if (mediaNotification == null || player == null) return;
		
		String action = intent != null ? intent.getAction() : null;
		
		log("onDogMediaButtonReceiver, >>>>>>>>>>>>>>>>>> action: " + action);

		if (action != null) {
			
			if (action.equals("android.intent.action.MEDIA_BUTTON")) {
				KeyEvent event = (KeyEvent) intent.getParcelableExtra("android.intent.extra.KEY_EVENT");
				int keyCode = event != null ? event.getKeyCode() : 0;
				int actionCode = event != null ? event.getAction() : -1;
				
				if (actionCode == KeyEvent.ACTION_DOWN) {
					if (player != null) {
						// HEADSETHOOK, PLAY, PAUSE and PLAY_PAUSE all toggle the player. Previous
						// and next always seek here, without the media button type setting that
						// the session callback checks.
						if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE ||
							keyCode == KeyEvent.KEYCODE_HEADSETHOOK   ||
							keyCode == KeyEvent.KEYCODE_MEDIA_PLAY    ||
							keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE   ||
							keyCode == KeyEvent.KEYCODE_MEDIA_PLAY
						) {
							if (player.isPlaying()) {
								player.pause();
							} else {
								player.play();
							}
						} else if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
							if (player != null) {
								player.fastRewind();
							}
						} else if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {
							if (player != null) {
								player.fastForward();
							}
						}
					}
				}
			} else if (action.equals("kr.ixtevio.lib.zoneplayer.ACTION_SWAP_DELETE")) {
				log("ACTION_SWAP_DELETE");
				// When the setting forbids deleting the notification, open() runs 1000 ms later to
				// reactivate the session and reopen it. The no-argument Handler uses the looper of
				// the thread running this method.
				mediaNotification.setIsOpenPlayerNotification(false);
				if (PlayerSettings.instance().cantDeleteMediaNotification() == true) {
					Handler handler = new Handler() ;
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							open();
						}
					}, 1000);
				}
			} else if (action.equals("kr.ixtevio.lib.zoneplayer.ACTION_CLOSE")) {
				log("ACTION_CLOSE");
				// With the setting on, a close becomes the same delayed reopen; otherwise close()
				// deactivates the session and closes the notification.
				if (PlayerSettings.instance().cantDeleteMediaNotification() == true) {
					mediaNotification.setIsOpenPlayerNotification(false);
					Handler handler = new Handler() ;
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							open();
						}
					}, 1000);
				} else {
					close();
				}				
			} else if (action.equals("kr.ixtevio.lib.zoneplayer.ACTION_TOGGLE")) {
				log("ACTION_TOGGLE");
				if (player != null) {
					if (player.isPlaying()) {
						player.pause();
					} else {
						player.play();
					}
				}
			} else if (action.equals("kr.ixtevio.lib.zoneplayer.ACTION_FAST_REWIND")) {
				log("ACTION_FAST_REWIND");
				if (player != null) {
					player.fastRewind();
				}
			} else if (action.equals("kr.ixtevio.lib.zoneplayer.ACTION_FAST_FORWARD")) {
				log("ACTION_FAST_FORWARD");
				if (player != null) {
					player.fastForward();
				}
			}
		}
	}	
	/**
	 * 미디어 세션 컴팩트 플레이어 변경 현재 시간 구현
	 * @param time - 현재 시간
	 */
	public synchronized void onPlayerChangeCurrentTime(long time) {
		if (mediaSession != null) {
			// Position updates are throttled to steps of 100 time units. For example, 1250 and
			// 1299 both give 12 and push nothing new, while 1300 gives 13 and pushes a state. The
			// state itself reads player.currentTime(), not mPosition.
			long curPosition = time == 0 ? 0 : time/100;
			if (mPosition != curPosition) {
				mPosition = curPosition;
				mediaSession.setPlaybackState(getPlaybackStateCompat());
			}
		}
	}

	/**
	 * 미디어 세션 컴팩트 플레이어 변경 재생 속도 구현
	 * @param speed - 재생 속도
	 */
	public synchronized void onPlayerChangePlaybackSpeed(float speed) {
		if (mediaSession != null) {
			// The pushed state takes its speed from player.getPlaybackSpeed().
			mediaSession.setPlaybackState(getPlaybackStateCompat());
		}
	}

	/**
	 * 미디어 세션 컴팩트 플레이어 상태 변경 구현
	 * @param state - 플레이어 상태
	 */
	public synchronized void onPlayerChangePlayerState(PlayerState state) {
		// PLAYING and PAUSED push a state built from the reported state rather than
		// player.isPlaying(). PREPARED pushes fresh metadata, so title, artist, art and duration
		// are read once the media is ready. Both resend the notification, and only while the
		// session exists; other states change nothing.
		switch (state) {
			case STATE_PLAYING:
			case STATE_PAUSED:
			if (mediaSession != null) {
				mediaSession.setPlaybackState(getPlaybackStateCompat(state == PlayerState.STATE_PLAYING ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED));
				if (mediaNotification != null) {
					mediaNotification.send();
				}
			}
			break;

			case STATE_PREPARED:
			if (mediaSession != null) {
				mediaSession.setMetadata(getMediaMetadataCompat());
				if (mediaNotification != null) {
					mediaNotification.send();
				}
			}
			break;

			default:
			break;
		}
	}

	/**
	 * 미디어 세션 및 미디어 노티피케이션을 엽니다.
	 */
	public synchronized void open() {
		if (mediaSession != null) {
			mediaSession.setActive(true);
		}
		
		if (mediaNotification != null) {
			mediaNotification.open();
		}
	}

	/**
	 * DOG 플레이어를 설정합니다.
	 * @param player
	 */
	public synchronized void setDogPlayer(DogPlayer player) {
		// Keeps the notification's player in step with the session's. A null player makes the
		// session report paused at position 0.
		this.player = player;
		if (mediaNotification != null) {
			mediaNotification.setDogPlayer(player);
		}
	}

	/**
	 * 세션 액티비티를 설정합니다.
	 */
	public synchronized void setSessionActivity(Intent intent) {
		if (mediaSession != null) {
			// Uses the caller's context rather than the application context, request code 0 and
			// FLAG_IMMUTABLE; without a session nothing is set.
			PendingIntent intentObj = PendingIntent.getActivity(
					context,
					0,
					intent,
					PendingIntent.FLAG_IMMUTABLE);

			mediaSession.setSessionActivity(intentObj);
		}
	}

	/**
	 * 미디어 세션 컴팩트 플레이백 상태
	 * @param state - 상태
	 * @return 플레이백 상태
	 */
	private synchronized PlaybackStateCompat getPlaybackStateCompat(int state) {
		// Without a player the state reports position 0 at speed 1.
		float speed = 1f;
		long pos = 0;
		if (player != null) {	
			pos = player.currentTime();
			speed = player.getPlaybackSpeed();
		}

		// 844L is the actions bitmask advertised to controllers, and the elapsedRealtime timestamp
		// lets controllers extrapolate position from pos and speed. No custom actions, no active
		// queue item (-1), no error.
		return new PlaybackStateCompat.Builder()
				.setState(state, pos, speed, SystemClock.elapsedRealtime())
				.setBufferedPosition(0)
				.setActions(844L)
				.setErrorMessage(0, null)
				.setActiveQueueItemId(-1)
				.build();
	}
}
