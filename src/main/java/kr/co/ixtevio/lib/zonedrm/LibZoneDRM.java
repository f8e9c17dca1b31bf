/*
 * Wraps the native zonedrm library for Android. The constructor loads the library once per
 * process, then stores the app's files directory and the certificate API URI in static fields that
 * later calls pass to native code. Certificates are loaded by name or by property and read back
 * field by field through native getters into a CertificateInfo, or they are saved either natively
 * or through DownloadCertificate. Every instance shares the static flags that start and stop a
 * local HTTP server.
 */
package kr.co.ixtevio.lib.zonedrm;

import android.content.Context;
import android.util.Log;

import app.core.StringUtils;
import kr.ixtevio.lib.zoneplayer.R;

public class LibZoneDRM {
	private static final String TAG = "IXTEVIO/ZONEDRM";
	/**
	 * Each constructor sets this to the app's private files directory, and it serves as both the
	 * certificate save folder and the HTTP server cache folder.
	 */
	public static String SAVE_CERT_FOLDER;
	/**
	 * Read from the cert_api_uri string resource on construction, and each save call sends it
	 * first.
	 */
	public static String CERT_API_URI;
	public static final String APPLICATION = "android-player";
	/**
	 * Result of the last native start attempt, returned again while the server is marked started.
	 */
	private static int HTTPD_STATUS = -1;
	private static boolean HTTPD_STARTED;
	public static boolean IS_DEBUG = true;
	/**
	 * Static, so only the first construction in the process loads the library.
	 */
	public static boolean LOAD_CERTIFICATE_SO;

	private Context context;

	public LibZoneDRM(Context context) {
		this.context = context;

		// Later instances skip loading but still refresh the static paths below.
		if (!LOAD_CERTIFICATE_SO) {
			System.loadLibrary("zonedrm");
			try {
				if (IS_DEBUG) {
					Log.v(TAG, "load zonedrm library: OK");
				}
				LOAD_CERTIFICATE_SO = true;
			} catch (final UnsatisfiedLinkError e) {
				if (IS_DEBUG) {
					Log.e(TAG, "Can't load zonedrm library: " + e);
				}
				System.exit(1);
			} catch (final SecurityException e) {
				if (IS_DEBUG) {
					Log.e(TAG, "Encountered a security issue when loading zonedrm library: "
							+ e);
				}
				System.exit(1);
			} catch (final Exception e) {
				Log.e(TAG, "issue when loading zonedrm library: " + e);
				System.exit(1);
			}
		}

		// Overwritten on every construction, so the most recent Context decides the folder for all
		// instances.
		SAVE_CERT_FOLDER = context.getFilesDir().toString();
		CERT_API_URI = context.getString(R.string.cert_api_uri);
		// Pushes the current static debug flag into native code on every construction.
		setDebug(LibZoneDRM.IS_DEBUG);
	}

	public int encorderClose() {
		return this.nativeEncorderClose();
	}

	public byte[] encorderEncode(byte[] buffer, long uuid) {
		return this.nativeEncorderEncode(buffer, uuid);
	}

	public int encorderOpen() {
		return this.nativeEncorderOpen();
	}

	public int encorderToFile(String source, String target, String uuid) {
		return this.nativeEncorderToFile(source, target, uuid);
	}

	/**
	 * Returns null when the native load reports a nonzero code. The argument-free getters are read
	 * only after that load succeeded.
	 */
	public CertificateInfo getGlobalCertificate(String property) {
		final CertificateInfo zdi = new CertificateInfo();
		if (this.nativeLoadGlobalCertificate(property) != 0) {
			return null;
		}

		zdi.createDate = this.nativeGetCreateDate();
		zdi.accessWay1 = this.nativeGetAccessWay1();
		zdi.accessWay2 = this.nativeGetAccessWay2();
		zdi.accessWay3 = this.nativeGetAccessWay3();
		zdi.accessWay4 = this.nativeGetAccessWay4();
		zdi.startDate = this.nativeGetStartDate();
		zdi.endDate = this.nativeGetEndDate();
		zdi.maxPlayCount = this.nativeGetMaxPlayCount();
		zdi.curPlayCount = this.nativeGetCurPlayCount();

		return zdi;
	}

	/**
	 * Same as getGlobalCertificate, but loads the named certificate from SAVE_CERT_FOLDER.
	 */
	public CertificateInfo getLocalCertificate(String name) {
		final CertificateInfo zdi = new CertificateInfo();
		if (nativeLoadCertificate(name, SAVE_CERT_FOLDER) != 0) {
			return null;
		}

		zdi.createDate = this.nativeGetCreateDate();
		zdi.accessWay1 = this.nativeGetAccessWay1();
		zdi.accessWay2 = this.nativeGetAccessWay2();
		zdi.accessWay3 = this.nativeGetAccessWay3();
		zdi.accessWay4 = this.nativeGetAccessWay4();
		zdi.startDate = this.nativeGetStartDate();
		zdi.endDate = this.nativeGetEndDate();
		zdi.maxPlayCount = this.nativeGetMaxPlayCount();
		zdi.curPlayCount = this.nativeGetCurPlayCount();

		return zdi;
	}

	public int getPort() {
		return this.nativeGetPort();
	}

	public String lastErrorMessage() {
		return this.nativeLastErrorMessage();
	}

	/**
	 * Passes a fixed code of 3 ahead of the caller's three strings.
	 */
	public String makeCertificate(String uuid, String code, String svc) {
		return this.nativeMakeCertificate(3, uuid, code, svc);
	}

	private native int nativeEncorderClose();

	private native byte[] nativeEncorderEncode(byte[] buffer, long uuid);

	private native int nativeEncorderOpen();

	private native int nativeEncorderToFile(String source, String target,
			String uuid);

	private native int nativeGetAccessWay1();

	private native int nativeGetAccessWay2();

	private native int nativeGetAccessWay3();

	private native int nativeGetAccessWay4();

	private native long nativeGetCreateDate();

	private native long nativeGetCurPlayCount();

	private native long nativeGetEndDate();

	private native long nativeGetMaxPlayCount();

	private native int nativeGetPort();

	private native long nativeGetStartDate();

	private native String nativeLastErrorMessage();

	private native int nativeLoadCertificate(String name, String path);

	private native int nativeLoadGlobalCertificate(String property);

	private native String nativeMakeCertificate(int code, String user_id,
			String enc_data, String certificate);

	private native int nativeSaveCertificate(String uri, String USERID,
			String CONTENT_ID, String LICENSE_KEY, String certificate,
			String IV_KEY, String ENC_KEY, String PASSPHRASE, String APPID,
			String FILEPATH, String AGENT);

	/**
	 * Adds CERT_API_URI, APPLICATION and SAVE_CERT_FOLDER from class state and passes the caller's
	 * strings positionally around them.
	 */
	public int saveCertificate(String pr, String uuid, String userid,
			String key, String certificate, String iv, String enc,
			String password) {

		return this.nativeSaveCertificate(CERT_API_URI, pr, uuid, userid, key,
				certificate, iv, APPLICATION, enc, SAVE_CERT_FOLDER, password);
	}

	/**
	 * Saves in Java through a new DownloadCertificate bound to this instance's Context and returns
	 * its CertificateError rather than a native status code.
	 */
	public CertificateError saveCertificate2(String pr, String uuid,
			String userid, String key, String certificate, String iv,
			String enc, String zdrmAgent) {
		DownloadCertificate dc = new DownloadCertificate(context);
		return dc.saveCertificate(CERT_API_URI, pr, uuid, userid, key,
				certificate, iv, APPLICATION, enc, SAVE_CERT_FOLDER, zdrmAgent);
	}

	private native void nativeSetCertificateGlobalFile(String filename);

	private native void nativeSetCertificateRoot(String root);

	private native void nativeSetDebug(int flag);

	private native int nativeStartHttpd(String httpdRoot, String cacheFolder);

	private native int nativeStopHttpd();

	public void setCertificateGlobalFile(String filename) {
		this.nativeSetCertificateGlobalFile(filename);
	}

	public void setCertificateRoot(String root) {
		this.nativeSetCertificateRoot(root);
	}

	/**
	 * The native side takes an int flag, so true becomes 1 and false becomes 0.
	 */
	public void setDebug(boolean debug) {
		if (debug) {
			this.nativeSetDebug(1);
		} else {
			this.nativeSetDebug(0);
		}
	}

	/**
	 * Only a zero status marks the server started. A failure such as status 5 leaves the flag
	 * false, so the next call tries again. After a success, every call returns the cached 0
	 * without restarting.
	 */
	public int startHttpd(String port) {
		if (!HTTPD_STARTED) {
			HTTPD_STATUS = nativeStartHttpd(port, SAVE_CERT_FOLDER);
			HTTPD_STARTED = (HTTPD_STATUS == 0);
			return HTTPD_STATUS;
		} else {
			return HTTPD_STATUS;
		}
	}

	/**
	 * Clears the flag before the native stop, so a later startHttpd starts again. Returns 0 when
	 * nothing was started.
	 */
	public int stopHttpd() {
		if (HTTPD_STARTED) {
			HTTPD_STARTED = false;
			return this.nativeStopHttpd();
		}
		return 0;
	}

	/**
	 * A blank apid falls back to APPLICATION and then behaves like the eight-argument overload.
	 */
	public int saveCertificate(String pr, String uuid, String userid,
			String key, String certificate, String iv, String apid,
			String enc, String password) {
		
		if (StringUtils.isBlank(apid)) {
			apid = APPLICATION;
		}

		return this.nativeSaveCertificate(CERT_API_URI, pr, uuid, userid, key,
				certificate, iv, apid, enc, SAVE_CERT_FOLDER, password);
	}

	/**
	 * Like the other saveCertificate2, except that a non-blank apid replaces APPLICATION.
	 */
	public CertificateError saveCertificate2(String pr, String uuid,
			String userid, String key, String certificate, String iv,
			String apid, String enc, String zdrmAgent) {
		
		if (StringUtils.isBlank(apid)) {
			apid = APPLICATION;
		}
		DownloadCertificate dc = new DownloadCertificate(context);
		return dc.saveCertificate(CERT_API_URI, pr, uuid, userid, key,
				certificate, iv, apid, enc, SAVE_CERT_FOLDER, zdrmAgent);
	}
	
}
