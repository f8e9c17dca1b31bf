package kr.ixtevio.lib.zoneplayer.service.player.needs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.TrafficStats;
import android.net.Uri;


import java.net.URL;

import kr.ixtevio.lib.zoneplayer.data.playerdata.ZonePlayerData;

public class SourceData {
    private ZonePlayerData data;

    /**
     * Null means there is no playable source, and isEnable reports exactly this; source() stores
     * null for a null or empty URL.
     */
    private String currentSourceUrl = null;
    private String title = "";
    private String artist = "";
    /**
     * Kept non-null by source(); setCachedImage compares incoming bitmaps against it to drop stale
     * downloads.
     */
    private String imageUrl = "";
    private Bitmap cachedBitmapImage = null;
    /**
     * Not reset by source(); only initVariable and setCurrentTime change it.
     */
    private long currentTime = 0;

    private SourceType sourceType = SourceType.NONE;
    private Uri sourceUri;

    private boolean disableCotninueTimeDialog = false;

    /**
     * Recomputed on each source() call. Neither flag is reset by initVariable, and _isVirtualData
     * only becomes false once source() has run.
     */
    private boolean _localFile = false;
    private boolean _isVirtualData = true;

    public SourceData() {
        initVariable();
    }

    /**
     * Static entry point used by the thread started in source(); it performs a blocking network
     * read on the calling thread.
     */
    public static void loadImageFromUrl(SourceData sourceData, String imageUrl){
        sourceData.fetchImage(imageUrl);
    }

    /**
     * Passes the URL along with the bitmap so that setCachedImage can discard it if source() has
     * switched images since. Failures are only printed, and the cached image stays as it was.
     */
    private void fetchImage(String imageUrl) {
        try {
            // Tags this thread's sockets for TrafficStats accounting; the finally block clears the
            // tag so it does not carry over to later work on the same thread.
            TrafficStats.setThreadStatsTag(10010);
            setCachedImage(imageUrl, BitmapFactory.decodeStream(new URL(imageUrl).openStream()));
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            TrafficStats.clearThreadStatsTag();
        }
    }

    public final synchronized String getArtist() {
        return artist;
    }

    public final synchronized Bitmap getCachedBitmapImage() {
        if (cachedBitmapImage == null && imageUrl != null) {
            if (imageUrl != null && imageUrl.length() > 0) {
                if (imageUrl.toLowerCase().indexOf("file://") == 0) {
                    try {
                        setCachedImage(imageUrl, BitmapFactory.decodeFile(imageUrl.substring("file://".length())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return cachedBitmapImage;
    }

    public final synchronized String getCurrentSourceUrl() {
        return currentSourceUrl;
    }
    public final synchronized long getCurrentTime() {
        return currentTime;
    }
    public synchronized boolean getDisableCotninueTimeDialog() {
        return disableCotninueTimeDialog;
    }
    public final synchronized String getImageUrl() {
        return imageUrl;
    }

    public synchronized SourceType getSourceType() {
        return sourceType;
    }
    public synchronized Uri getSourceUri() {
        return sourceUri;
    }
    public final synchronized String getTitle() {
        return title;
    }
    public synchronized ZonePlayerData getZonePlayerData() {
        return data;
    }

    /**
     * Resets the source fields to the empty state. The ZonePlayerData reference is left unchanged.
     */
    public synchronized void initVariable() {
        currentSourceUrl = null;
        title = "";
        artist = "";
        imageUrl = "";
        cachedBitmapImage = null;
        currentTime = 0;
        sourceType = SourceType.NONE;
        sourceUri = null;
        disableCotninueTimeDialog = false;
    }

    public synchronized boolean isEnable() {
        if (currentSourceUrl == null) {
            return false;
        } else {
            return true;
        }
    }
    public synchronized boolean isLocalFile() {
        return _localFile;
    }
    public synchronized boolean isVirtualData() {
        return _isVirtualData;
    }

    /**
     * For example, if source() switched imageUrl from a.png to b.png while a.png was downloading,
     * the late a.png bitmap fails the equals check and is dropped.
     */
    public synchronized void setCachedImage(String imageUrl, Bitmap cachedBitmapImage) {
        // 비교하고 가지고있던 이미지가 새로운 데이터의 이미지인지 비교하기.
        // 데이터가 최신데이터가 아닐경우에는 리턴한다.
        if (this.imageUrl != null && imageUrl != null && imageUrl.equals(this.imageUrl)) {
            this.cachedBitmapImage = cachedBitmapImage;
        }
    }
    public synchronized void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }
    public synchronized void setDisableCotninueTimeDialog(boolean disableCotninueTimeDialog) {
        this.disableCotninueTimeDialog = disableCotninueTimeDialog;
    }

    /**
     * Replaces the current source and derives sourceType, sourceUri and _localFile from the URL; a
     * null title, artist or image URL becomes an empty string. currentTime, the continue-dialog
     * flag and the cached bitmap are not touched, so callers reset those through initVariable or
     * the setters.
     */
    public synchronized void source(ZonePlayerData data, String currentSourceUrl, String title, String artist, String imageUrl) {
        ////////////////////////////////////////////////////////////////////////
        // data
        this.data = data;

        ////////////////////////////////////////////////////////////////////////
        // Currnet URL
        if (currentSourceUrl == null || currentSourceUrl.length() <= 0) {
            this.currentSourceUrl = null;
        } else {
            this.currentSourceUrl = currentSourceUrl;
        }

        ////////////////////////////////////////////////////////////////////////
        // Title
        if (title == null) {
            title = "";
        }
        this.title = title;

        ////////////////////////////////////////////////////////////////////////
        // Artist
        if (artist == null) {
            artist = "";
        }
        this.artist = artist;

        ////////////////////////////////////////////////////////////////////////
        // Image Url
        if (imageUrl == null) {
            imageUrl = "";
        }
        this.imageUrl = imageUrl;

        ////////////////////////////////////////////////////////////////////////
        // Extension
        sourceType = SourceType.NONE;
        sourceUri = null;
        _localFile = false;

        if (currentSourceUrl != null) {
            sourceUri = Uri.parse(currentSourceUrl);
            String path = sourceUri.getLastPathSegment();
            if (path != null) {
                String currentSourceLowerUrl = path + "";
                currentSourceLowerUrl = currentSourceLowerUrl.toLowerCase();

                // This is a substring match on the lowercased last path segment, checked in order,
                // so the first match wins; video.mp4 gives MP4, while a segment such as
                // mp3list.m3u8 gives MP3.
                if (currentSourceLowerUrl.contains("mp3")) {
                    sourceType = SourceType.MP3;
                } else if (currentSourceLowerUrl.contains("mp4")) {
                    sourceType = SourceType.MP4;
                } else if (currentSourceLowerUrl.contains("m3u8")) {
                    sourceType = SourceType.M3U8;
                }
            }

            ////////////////////////////////////////////////////////////////////////
            path = sourceUri.getHost();
            // A URI with no host, such as a bare path like /sdcard/a.mp4, counts as local.
            if (path == null) {
                // _localFile was reset above, so it is set to true here only for the current
                // source.
                _localFile = true;
            } else {
                path = path + "";
                path = path.toLowerCase();
                // indexOf(...) == 0 is a prefix test on the lowercased host.
                if (path.indexOf("localhost") == 0) {
                    // 로컬 파일 케이스에 해당함.
                    _localFile = true;
                } else if (path.indexOf("127.0.0.1") == 0) {
                    // 로컬 파일 케이스에 해당함.
                    _localFile = true;
                }
            }

            ////////////////////////////////////////////////////////////////////////
            path = sourceUri.getScheme();
            if (path != null) {
                path = path + "";
                path = path.toLowerCase();
                // Any scheme starting with file marks the source as local, even when a host is
                // present.
                if (path.indexOf("file") == 0) {
                    // 로컬 파일 케이스에 해당함.
                    _localFile = true;
                }
            }
        }

        ////////////////////////////////////////////////////////////////////////
        // Fetch Image
        if(imageUrl != null &&
                (imageUrl.toLowerCase().indexOf("https://") == 0 || imageUrl.toLowerCase().indexOf("http://") == 0)){
            // Copied into a final local because the lambda can only capture effectively final
            // variables, and imageUrl is reassigned above.
            final String fetchUrl = imageUrl;
            // Starts a new thread for each call; the result arrives later through setCachedImage.
            new Thread(() -> loadImageFromUrl(this, fetchUrl)).start();
        }
        _isVirtualData = false;
    }

    @Override
    public synchronized SourceData clone() {
        // The copy is rebuilt through source(), so type, URI and local flag are recomputed,
        // _isVirtualData becomes false, and an http(s) image starts another download. The existing
        // bitmap is then copied directly, and setCachedImage accepts it because both objects share
        // the same imageUrl.
        SourceData n = new SourceData();
        n.source(this.data, this.currentSourceUrl, this.title, this.artist, this.imageUrl);
        n.setCurrentTime( this.currentTime );
        n.setDisableCotninueTimeDialog( this.disableCotninueTimeDialog );
        n.setCachedImage( this.imageUrl, this.cachedBitmapImage);
        return n;
    }
}
