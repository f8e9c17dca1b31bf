package kr.ixtevio.lib.zoneplayer.gui.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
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

import static org.robolectric.Shadows.shadowOf;

/**
 * A lecture download through DownloadService4's binder from a small HTTP server on localhost, stop
 * and resume, and deleting a download.
 */
@RunWith(RobolectricTestRunner.class)
// instrumented, so Robolectric turns LibZoneDRM's System.loadLibrary into a no-op (the plain download calls no native code)
@Config(application = Application.class, instrumentedPackages = "kr.co.ixtevio.lib.zonedrm")
public class DownloadService4Test {

	private final byte[] body = new byte[48 * 1024];
	private HttpServer server;
	private volatile CountDownLatch gate;          // when set, the server holds the second half
	private volatile String lastRange;
	private volatile Integer result;

	@Before
	public void setUp() throws Exception {
		for (int i = 0; i < body.length; i++) body[i] = (byte) (i * 31);
		DownloadService8Settings.instance(new DownloadService8Settings());
		ContentsDatabaseSettings.instance(new AppContentsDatabaseSettings(4));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/lecture.mp4", ex -> {
			lastRange = ex.getRequestHeaders().getFirst("Range");
			int from = lastRange == null ? 0 : Integer.parseInt(lastRange.replaceAll("\\D", ""));
			ex.sendResponseHeaders(from == 0 ? 200 : 206, body.length - from);
			try (OutputStream out = ex.getResponseBody()) {
				for (int pos = from; pos < body.length; pos += 4096) {
					CountDownLatch g = gate;
					if (g != null && pos >= body.length / 2) {
						out.flush();
						g.await(5, TimeUnit.SECONDS);
					}
					out.write(body, pos, Math.min(4096, body.length - pos));
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		server.start();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void downloadWritesTheFileAndItsRow_andStopThenResumeCompletesIt() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		DownloadService4 service = Robolectric.buildService(DownloadService4.class).create().get();
		IDownloadService binder = IDownloadService.Stub.asInterface(service.onBind(new Intent()));
		binder.registerCallback(new IDownloadServiceCallback.Stub() {
			@Override
			public void valueChanged(int downloadID, int downloadResult) {
				result = downloadResult;
			}
		});

		ZoneDownloadReqData req = request("http://localhost:" + server.getAddress().getPort() + "/lecture.mp4");
		final long[] progress = new long[1];
		ActiveDownload active = new ActiveDownload(req, new IDownloadItemListener.Default() {
			@Override
			public void onUpdateProgress(int id, long total, long done) {
				progress[0] = done;
			}
		});

		// stop while the server holds the second half
		gate = new CountDownLatch(1);
		binder.setActiveDownload(active);
		binder.resumeDownload();
		waitFor(() -> progress[0] >= body.length / 2);
		binder.stopDownload();
		waitFor(() -> !service.isDownloading());
		gate.countDown();
		waitFor(() -> result != null);
		assertEquals(2, (int) result);
		long partial = new File(req.filePath).length();
		assertTrue(partial > 0 && partial < body.length);

		// resume: the rest is asked for with a Range and appended
		gate = null;
		result = null;
		binder.setActiveDownload(active);
		binder.resumeDownload();
		waitFor(() -> result != null);
		assertEquals(3, (int) result);
		assertEquals("bytes=" + partial + "-", lastRange);
		assertArrayEquals(body, Files.readAllBytes(new File(req.filePath).toPath()));
		assertTrue(ContentsDatabaseImpl.getInstance(context).getFileIndexByFilePath(req.filePath) >= 0);
	}

	@Test
	public void deleteItemRemovesTheFileAndItsRowUnlessVetoed() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ContentsDatabaseImpl db = ContentsDatabaseImpl.getInstance(context);
		ZoneDownloadReqData data = request("http://localhost/l2.mp4");
		data.lectureID = "l2";
		File file = new File(context.getFilesDir(), "l2.mp4");
		Files.write(file.toPath(), body);
		data.filePath = file.getPath();
		data.fileID = db.addFileInfo(data);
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
		assertTrue(DownloadClientBox.deleteItem(db, data, null));
		assertFalse(file.exists());
		assertTrue(db.getFileIndexByFilePath(data.filePath) < 0);
	}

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
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}
}
