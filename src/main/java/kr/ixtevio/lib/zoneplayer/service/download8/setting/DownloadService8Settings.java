package kr.ixtevio.lib.zoneplayer.service.download8.setting;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.pm.ServiceInfo;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.notification.NotificationHelper;

/**
 * DownloadService8 클래스 설정
 */
public class DownloadService8Settings {

    private static DownloadService8Settings INSTANCE;

    /**
     * 등록된 인스턴스 반환
     */
    public static synchronized DownloadService8Settings instance() {
        // Returns null until instance(set) has registered a value.
        return INSTANCE;
    }

    /*인스턴스 등록*/
    public static synchronized DownloadService8Settings instance(DownloadService8Settings set) {
        // Only the first registration wins; later calls ignore their argument and return the
        // existing instance.
        if (INSTANCE == null) INSTANCE = set;
        return INSTANCE;
    }

    /**
     * 디버깅 로그 사용
     */
    public boolean enableLog() {
        return false;
    }

    /**
     * 파일 다운로드시 메모리 캐시 크기
     */
    public int getBufferedBytes() {
        return 1024 * 4;
    }

    /**
     * 최대 다운로드 쓰레드 수
     */
    public int getMaxDownloadWorkerCount() {
        // Defaults allow one download thread and no retries; subclasses override these methods to
        // change behaviour.
        return 1;
    }

    /**
     * 읽기 타임 아웃 애러가 발생 했을때 재시도할 quantity
     */
    public int getMaxRetryCount(Context ctx) {
        return 0;
    }

    /**
     * 타임 아웃으로 멈출때 재시도할 간격
     */
    public int getRetrySleepMilliSeconds() {
        // 10 * 1000 = 10,000 ms between retries.
        return 10 * 1000;
    }

    /**
     * 포그라운드 알림에 이용되는 아이디
     */
    public int getForegroundNotificationChannelId(Service service) {
        return 2;
    }

    /**
     * 포그라운드 알림에 이용되는 채널 생성 (Android O 이상의 경우)
     */
    public void createForegroundNotificationChannel(Service service) {
        // Notification channels exist only from Android O; on older versions this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationHelper.noOp();
            // The channel name is also used as the channel id in startForegroundNotification, so
            // both must stay in step.
            NotificationChannel channel = NotificationHelper.createChannel(
                    getForegroundNotificationChannelName(service),
                    getForegroundNotificationChannelDescription(service));
            NotificationManager notificationManager = (NotificationManager)service.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * 포그라운드 알림 채널에 대한 이름
     */
    public String getForegroundNotificationChannelName(Service service) {
        return "ChannelName";
    }

    /**
     * 포그라운드 알림 채널에 대한 설명
     */
    public String getForegroundNotificationChannelDescription(Service service) {
        return "ChannelDescription";
    }

    /**
     * 노티피케션 바에 표시되는 문구
     */
    public String getForegroundNotificationTitle(Service service) {
        return "제목";
    }
    /**
     * 노티피케션 바에 표시되는 문구
     */
    public String getForegroundNotificationContentText(Service service) {
        return "내용";
    }

    /**
     * 노티피케션 바에 표시되는 클릭시 호출될 인텐트
     */
    public PendingIntent getForegroundNotificationAppIntent(Context ctx) {
        return null;
    }

    /**
     * 포그라운드 알림을 만들어 서비스를 포그라운드로 시작
     */
    public void startForegroundNotification(Service service) {
        PendingIntent foregroundNotificationAppIntent = getForegroundNotificationAppIntent(service);
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The builder's channel id is the channel name, matching the channel created in
            // createForegroundNotificationChannel.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(service, getForegroundNotificationChannelName(service))
                    .setContentTitle(getForegroundNotificationTitle(service))
                    .setContentText(getForegroundNotificationContentText(service))
                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setAutoCancel(true);
            // The content intent is optional; the default getForegroundNotificationAppIntent
            // returns null.
            if (foregroundNotificationAppIntent != null) {
                builder.setContentIntent(foregroundNotificationAppIntent);
            }
            notification = builder.build();
        } else {
            // Below O no channel exists, so a bare Notification with low priority is used.
            notification = new Notification();
            notification.priority = Notification.PRIORITY_LOW;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android Q 이상은 별도 경로로 포그라운드 시작
            service.startForeground(getForegroundNotificationChannelId(service), notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        } else {
            // The value from getForegroundNotificationChannelId is used as the notification id,
            // not a channel id.
            service.startForeground(getForegroundNotificationChannelId(service), notification);
        }
    }

    /**
     * 재시도할 때 일시정지 상태 전송 여부
     */
    public boolean isSendSysPauseWhenRetry() {
        return false;
    }

    /**
     * 다음 바이트를 읽기 전 디버그용 대기 시간
     */
    public int getDebugSleepMilliSecondsForNextReadBytes() {
        // A negative value means no debug delay.
        return -1;
    }

    /**
     * 디버그 모드 사용 여부
     */
    public boolean isDebugMode() {
        return false;
    }

    /**
     * 파일 이름 생성에 사용자 아이디 사용여부
     */
    public boolean hasUserIdInFilename() {
        return true;
    }

    /**
     * 데이터 다운로드 사용 여부
     */
    public boolean getEnableDataDownload(Context context) {
        return false;
    }

    /**
     * 데이터 다운로드 타임아웃 설정
     */
    public int getDownloadReadTimeoutMilliSeconds() { return 15 * 1000; }
}
