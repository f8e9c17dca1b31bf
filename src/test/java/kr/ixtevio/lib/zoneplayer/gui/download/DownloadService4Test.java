/*
 * Exercises DownloadService4 only through its AIDL binder. setUp installs the download and
 * database settings, starts a LocalServer on port 18088 to match the request urls, and registers a
 * callback that stores each reported result in a volatile field. Each download test hands the
 * binder an ActiveDownload, calls resumeDownload and polls that field with waitFor, clearing it
 * before a second run. The last test calls DownloadClientBox.deleteItem directly on the contents
 * database.
 */
package kr.ixtevio.lib.zoneplayer.gui.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.RemoteException;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import app.player.ui.AppContentsDatabaseSettings;
import kr.ixtevio.lib.zoneplayer.interfaces.ActiveDownload;
import kr.ixtevio.lib.zoneplayer.interfaces.IDownloadItemListener;
import kr.ixtevio.lib.zoneplayer.interfaces.IDownloadService;
import kr.ixtevio.lib.zoneplayer.interfaces.IDownloadServiceCallback;
import kr.ixtevio.lib.zoneplayer.interfaces.ZoneDownloadData;
import kr.ixtevio.lib.zoneplayer.interfaces.ZoneDownloadReqData;
import kr.ixtevio.lib.zoneplayer.service.database.ContentsDatabaseImpl;
import kr.ixtevio.lib.zoneplayer.service.download8.DownloadClientBox;
import kr.ixtevio.lib.zoneplayer.service.download8.setting.DownloadService8Settings;
import kr.ixtevio.lib.zoneplayer.service.settings.ContentsDatabaseSettings;
import server.LocalServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * A lecture download through DownloadService4's binder from the app's server (stubs/server at
 * server.url), stop and resume, a DRM lecture's certificate step, and deleting a download.
 */
@RunWith(RobolectricTestRunner.class)
// instrumented, so Robolectric turns LibZoneDRM's native calls into no-ops (the certificate request is plain Java)
@Config(application = Application.class, instrumentedPackages = "kr.co.ixtevio.lib.zonedrm")
public class DownloadService4Test {

	@Rule
	public TemporaryFolder root = new TemporaryFolder();
	private LocalServer server;
	private DownloadService4 service;
	private IDownloadService binder;
	private volatile Integer result;

	@Before
	public void setUp() throws Exception {
		// The settings singletons are set before the service is built, so the service starts with
		// them.
		DownloadService8Settings.instance(new DownloadService8Settings());
		ContentsDatabaseSettings.instance(new AppContentsDatabaseSettings(4));
		// The port is fixed because the request urls below name localhost:18088.
		server = new LocalServer(18088, root.getRoot()).start();
		service = Robolectric.buildService(DownloadService4.class).create().get();
		binder = IDownloadService.Stub.asInterface(service.onBind(new Intent()));
		binder.registerCallback(new IDownloadServiceCallback.Stub() {
			@Override
			public void valueChanged(int downloadID, int downloadResult) {
				// Called off the test thread, hence the volatile field.
				result = downloadResult;
			}
		});
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void downloadWritesTheFileAndItsRow_andStopThenResumeCompletesIt() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// larger than the socket buffers, so the stopped download's open connection holds its exchange
		byte[] body = new byte[16 << 20];
		// 16 << 20 is 16,777,216 bytes. Each byte is i * 31 truncated: i = 9 gives 279, stored as
		// 23. A gap or overlap after the resume therefore changes the content.
		for (int i = 0; i < body.length; i++) body[i] = (byte) (i * 31);
		Files.write(root.newFile("lecture.mp4").toPath(), body);

		ZoneDownloadReqData req = request("http://localhost:18088/lecture.mp4");
		// the user stops it once 64 KB are in (the stop waits for the service to take it)
		final boolean[] stopped = new boolean[1];
		ActiveDownload active = new ActiveDownload(req, new IDownloadItemListener.Default() {
			@Override
			public void onUpdateProgress(int id, long total, long done) {
				// The stopped flag lets only the first progress update past 65536 bytes stop the
				// download.
				if (done >= 65536 && !stopped[0]) {
					stopped[0] = true;
					try {
						binder.stopDownload();
						// Waits up to 500 x 10 ms inside the progress callback for isDownloading
						// to turn false.
						for (int i = 0; i < 500 && service.isDownloading(); i++) Thread.sleep(10);
					} catch (RemoteException | InterruptedException e) {
						// the stop cancels the task
					}
				}
			}
		});

		// Each run sets the download again before resumeDownload starts it.
		binder.setActiveDownload(active);
		binder.resumeDownload();
		waitFor(() -> result != null);
		// The result expected after the stop; the file then holds part of the body, checked below.
		assertEquals(2, (int) result);
		long partial = new File(req.filePath).length();
		assertTrue(partial > 0 && partial < body.length);

		// resume: the rest is asked for with a Range and appended
		result = null;
		binder.setActiveDownload(active);
		binder.resumeDownload();
		waitFor(() -> result != null);
		assertEquals(3, (int) result);
		// Byte-for-byte equality shows the second part was appended right after the first.
		assertArrayEquals(body, Files.readAllBytes(new File(req.filePath).toPath()));
		// A non-negative index means the finished file has its row in the contents database.
		assertTrue(ContentsDatabaseImpl.getInstance(context).getFileIndexByFilePath(req.filePath) >= 0);
	}

	@Test
	public void drmLectureEndsInTheLicenceServersRefusal() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ZoneDownloadReqData req = request("http://localhost:18088/drm-lecture.mp4");
		// isCert 1 sends this download through the certificate request to the local server.
		req.isCert = 1;
		// Fixes the device's ANDROID_ID before the certificate step.
		android.provider.Settings.Secure.putString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5a1f3c0e9b2d4e71");
		binder.setActiveDownload(new ActiveDownload(req, new IDownloadItemListener.Default()));
		binder.resumeDownload();
		waitFor(() -> result != null);

		assertEquals(1, (int) result);
		assertEquals(3060, req.certificateCode);
		// The certificate path ends in the file name, which request() sets to the whole url.
		assertTrue(server.requests.toString(), server.requests.contains("POST /drm/service/certificate/" + req.fileName));
		// The refusal leaves no zcertificate file behind.
		assertFalse(new File(context.getFilesDir(), "zcertificate").exists());
	}

	@Test
	public void locallyEncryptedLectureWithAnExtensionlessUrlReachesItsCertificate() throws Exception {
		ZoneDownloadReqData req = request("http://media.example.com/v/lecture");
		req.isCert = 2;
		binder.setActiveDownload(new ActiveDownload(req, new IDownloadItemListener.Default()));
		binder.resumeDownload();
		waitFor(() -> result != null);

		// its file name is made, then the certificate (a no-op native here) is refused
		assertEquals(1, (int) result);
		assertEquals(-1, req.certificateCode);
	}

	@Test
	public void deleteItemRemovesTheFileAndItsRowUnlessVetoed() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ContentsDatabaseImpl db = ContentsDatabaseImpl.getInstance(context);
		ZoneDownloadReqData data = request("http://localhost/l2.mp4");
		data.lectureID = "l2";
		File file = new File(context.getFilesDir(), "l2.mp4");
		Files.write(file.toPath(), new byte[] {1, 2, 3});
		data.filePath = file.getPath();
		data.fileID = db.addFileInfo(data);
		// A listener whose isEnableDelete returns false vetoes the deletion, so deleteItem returns
		// false and keeps both the file and the row.
		DownloadClientBox.OnDeleteDownloadFileListener veto = new DownloadClientBox.OnDeleteDownloadFileListener() {
			@Override
			public boolean isEnableDelete(ZoneDownloadData item) {
				return false;
			}

			@Override
			public void onFinishDeletedItem(ZoneDownloadData item, boolean isSuccess) {
			}
		};

		assertFalse(DownloadClientBox.deleteItem(db, data, veto));
		assertTrue(file.exists() && db.getFileIndexByFilePath(data.filePath) >= 0);
		// With a null listener nothing vetoes, so the file and its row are removed.
		assertTrue(DownloadClientBox.deleteItem(db, data, null));
		assertFalse(file.exists());
		assertTrue(db.getFileIndexByFilePath(data.filePath) < 0);
	}

	/**
	 * fileName holds the url. filePath is left unset, yet the download test reads it back
	 * afterwards, so the service fills it in.
	 */
	private static ZoneDownloadReqData request(String url) {
		ZoneDownloadReqData req = new ZoneDownloadReqData();
		req.siteID = "site1";
		req.userID = "user1";
		req.courseID = "c1";
		req.lectureID = "l1";
		req.courseName = "Course";
		req.lectureName = "Lecture";
		req.downloadID = 7;
		req.videoQuality = "HD";
		req.fileName = url;
		return req;
	}

	/** Runs the main looper until the condition holds (the download runs on AsyncTask threads). */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Up to 500 rounds, each advancing the looper's clock by 50 ms and sleeping 10 ms. The
		// final assert turns a timeout into a test failure.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}
}
