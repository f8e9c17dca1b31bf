/*
 * Prepares the app process at startup: it applies a saved locale, starts the local ZoneHttpD
 * server through LibZoneDRM, and loads decoder modes from the mode_decoder XML resource into
 * static fields. The rest of the app reads decoderMode and decoderModeName statically. When the
 * resource's mode version rises, a stored decoder choice is remapped to the new codes. The
 * server's port and running flag are also static; onTerminate stops the server and onLowMemory
 * empties the bitmap cache. Network and airplane-mode tracking comes from the
 * IMGApplicationNetworks superclass, whose onCreate runs first.
 */
package kr.ixtevio.lib.zoneplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.XmlResourceParser;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.core.StringUtils;

import kr.co.ixtevio.lib.zonedrm.LibZoneDRM;
import kr.ixtevio.lib.zoneplayer.data.DecoderMode;
import kr.ixtevio.lib.zoneplayer.data.DecoderType;
import kr.ixtevio.lib.zoneplayer.data.DecoderVersionMatching;
import kr.ixtevio.lib.zoneplayer.gui.download.ContentFileManager;
import kr.ixtevio.lib.zoneplayer.util.BitmapCache;
import kr.ixtevio.lib.zoneplayer.util.ConfigurationManager;
import kr.ixtevio.lib.zoneplayer.util.Lib;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 앱 전반의 설정 및 처리를 한다.
 * 각 액티비티 공동 처리
 */

public abstract class IMGApplication extends IMGApplicationNetworks {
	/**
	 * Filled by loadConfiguration from the XML resource, so it is null until onCreate has run.
	 */
	public static DecoderMode decoderMode;
	/**
	 * Holds the names of decoderMode.listDecoderType in the same order, so entry i names type i.
	 */
	public static String[] decoderModeName;
	public static final int	REQ_CODE_OVERLAY_PERMISSION = 9999;

	static {
		// Runs once when the class loads, before any activity inflates, so AppCompat can use
		// vector drawables from resources.
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}

	@SuppressLint("StaticFieldLeak")
	private static IMGApplication instance;
	/**
	 * Port reported by LibZoneDRM after a successful start; it stays 0 if the server never
	 * started.
	 */
	public  static int mZoneHttpDPort;
	/**
	 * startZoneHttpD reads this flag but does not set it; onCreate stores that method's result
	 * here, and destroyZoneHttpD clears it.
	 */
	public static boolean mZoneHttpDStart;
	@SuppressLint("StaticFieldLeak")
	public static Context context;

	/**
	 * Stops the server only while the flag says it is running, then clears the flag so later calls
	 * do nothing.
	 */
	private void destroyZoneHttpD() {
		if (mZoneHttpDStart == true) {
			LibZoneDRM libZoneDRM = new LibZoneDRM(getApplicationContext());
			libZoneDRM.stopHttpd();
			mZoneHttpDStart = false;
		}
	}
	
	/**
	 * Builds decoderMode with the pull parser, then migrates the saved decoder choice and fills
	 * decoderModeName. A parser or IO error is printed and ends parsing, and the lists keep
	 * whatever was read up to that point.
	 */
	private void loadConfiguration(Context context) {
		XmlResourceParser	parser = getResources().getXml(R.xml.mode_decoder);
		int					eventType;
		
		decoderMode = new DecoderMode();
		
		try {
			List<DecoderVersionMatching> listTemp = new ArrayList<DecoderVersionMatching>();
			
			eventType = -1; // no event handled yet; the first next() advances past the document start
			
			int	item = 0;
			int code = 0;
			
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String tag = parser.getName();
					if (StringUtils.equals(tag, "mode")) {
						// A missing or non-numeric attribute throws NumberFormatException, which
						// is printed, so that field is not set here.
						String version = parser.getAttributeValue(null, "version");
						try {
							decoderMode.version = Integer.parseInt(version);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						try {
							decoderMode.defaultValue = Integer.parseInt(parser.getAttributeValue(null, "default-value"));
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					} else if (StringUtils.equals(tag, "type")) {
						// The counter code holds how many type codes have parsed so far. A type
						// with a missing or bad code takes that count, so types coded "3" and then
						// no code give the second type the code 1.
						DecoderType newType = new DecoderType();
						try {
							newType.code = Integer.parseInt(parser.getAttributeValue(null, "code"));
							code++;
						} catch (NumberFormatException e) {
							e.printStackTrace();
							newType.code = code;
						}
						newType.name = parser.getAttributeValue(null, "name");
						newType.description = parser.getAttributeValue(null, "description");
						decoderMode.listDecoderType.add(newType);
					} else if (StringUtils.equals(tag, "matching")) {
						// Matchings gather in listTemp until their enclosing version-matching
						// block closes.
						DecoderVersionMatching matching = new DecoderVersionMatching();
						try {
							matching.version = Integer.parseInt(parser.getAttributeValue(null, "version"));
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						try {
							matching.code = Integer.parseInt(parser.getAttributeValue(null, "code"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						listTemp.add(matching);
					}
					break;
				case XmlPullParser.END_TAG:
					tag = parser.getName();
					// Each closing version-matching block goes to the next type in document order:
					// the first block to type 0, the second to type 1. At least that many type
					// tags must come before it. A copy is stored because listTemp is cleared and
					// reused.
					if (StringUtils.equals(tag, "version-matching")) {
						decoderMode.listDecoderType.get(item).listVersionMatching = new ArrayList<DecoderVersionMatching>(listTemp);
						listTemp.clear();
						item++;
					}
					break;
				case XmlPullParser.END_DOCUMENT:
					break;
				}
				
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		int modeVersion = ConfigurationManager.getModeVersion(context);
		
		// The resource's version is newer than the stored one, so a saved decoder mode is read as
		// an old code and replaced by the code of the type whose matchings list it. With stored
		// version 1, resource version 2, saved mode 5 and type 2 holding a matching with code 5,
		// the saved mode becomes 2.
		if (decoderMode.version > modeVersion) {
			if (ConfigurationManager.alreadyDecoderMode(context)) {
				int decoderMode = ConfigurationManager.getDecoderMode(context);
				for (DecoderType decoderType : IMGApplication.decoderMode.listDecoderType) {
					for (DecoderVersionMatching matching : decoderType.listVersionMatching) {
						if (decoderMode == matching.code) {
							ConfigurationManager.setDecoderMode(context, decoderType.code);
							break;
						}
					}
				}
			}
			// Saving the new version means this remap runs once for each version increase.
			ConfigurationManager.setModeVersion(context, IMGApplication.decoderMode.version);
		}
		
		IMGApplication.decoderModeName = new String[IMGApplication.decoderMode.listDecoderType.size()];
		
		for (int i = 0; i < IMGApplication.decoderMode.listDecoderType.size(); i++) {
			IMGApplication.decoderModeName[i] = IMGApplication.decoderMode.listDecoderType.get(i).name;
		}
	}
	
	/**
	 * Returns true at once if the flag is already set. Otherwise it starts the server on "/" and
	 * records the port when the result is 0. Any other result is shown in a toast with its code
	 * and returns false.
	 */
	private boolean startZoneHttpD() {
		if (mZoneHttpDStart == true)	{ return true; }
	
		LibZoneDRM libZoneDRM = new LibZoneDRM(getApplicationContext());
		String dir     = "/";
		int result = libZoneDRM.startHttpd(dir);
		if (result == 0) { // SUCCESS
			mZoneHttpDPort = libZoneDRM.getPort();
			return true;
		}
		
		Lib.toaster(getApplicationContext(), "ZoneHttpD 시작 오류: " + result);
		return false;
	}

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Must run here, before onCreate, so classes in secondary dex files can load.
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		// The superclass registers the network and airplane-mode receivers first.
		super.onCreate();
		instance = this;
		context = getApplicationContext();
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String locale = prefs.getString("set_locale", "");
		// An empty preference means no override, and the system locale stays.
		if (!locale.equals("")) {
			Locale newLang;

			// "zh-TW" maps to Traditional Chinese, any other "zh" tag to Locale.CHINA, and any
			// "bn" tag to bn_IN.
			if (locale.equals("zh-TW")) {
				newLang = Locale.TRADITIONAL_CHINESE;
			} else if (locale.startsWith("zh")) {
				newLang = Locale.CHINA;
			} else if (locale.equals("pt-BR")) {
				newLang = new Locale("pt", "BR");
			} else if (locale.equals("bn-IN") || locale.startsWith("bn")) {
				newLang = new Locale("bn", "IN");
			} else {
				// Other tags keep only the language part, so "en-US" becomes "en" and the region
				// is dropped.
				String language = locale;
				if (locale.contains("-")) {
					language = locale.substring(0, locale.indexOf('-'));
				}
				newLang = new Locale(language);
			}
			
			Locale.setDefault(newLang);
			Configuration conf = new Configuration();
			conf.locale = newLang;
			// Updating the base context's resources makes strings loaded afterwards use the chosen
			// locale.
			getBaseContext().getResources().updateConfiguration(conf, getBaseContext().getResources().getDisplayMetrics());
		}

		ContentFileManager.getInstance(this);

		// A failed start leaves the flag false, and configuration still loads.
		mZoneHttpDStart = startZoneHttpD();
		loadConfiguration(this);
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Frees cached bitmaps when the system reports memory pressure.
		BitmapCache.getInstance(getApplicationContext()).clear();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		destroyZoneHttpD();
	}


}
