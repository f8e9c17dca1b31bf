/*
 * Chooses where downloaded content is stored on the device, and builds, creates and deletes the
 * directories and files under that location. getInstance refreshes the shared singleton on every
 * call. It stores the context, takes the internal root from the first app external files dir, and
 * finds the removable root through getExtSDCardPath2. It then makes sure the removable root ends
 * in the app's own files dir and runs initialize. initialize loads the saved storage preference
 * into mUseExtSDPath and creates the .zoneplayer base directory under the chosen root. Every path
 * builder, space query and subdirectory maker then picks mExtSDCardPath or mIntSDCardPath by that
 * flag.
 */
package kr.ixtevio.lib.zoneplayer.gui.download;

import app.text.LogFileNameFormatter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import kr.ixtevio.lib.zoneplayer.service.download8.setting.DownloadService8Settings;
import kr.ixtevio.lib.zoneplayer.util.ConfigurationManager;
import kr.ixtevio.lib.zoneplayer.util.Lib;

import app.core.StringUtils;

/**
 * 다운로드 한 컨텐츠의 실제적인 파일 관리.
 *
 */
public class ContentFileManager {
	/**
	 * Joined to a root with no extra separator because it has slashes on both sides, e.g.
	 * "/x/files" + DIR_NAME gives "/x/files/.zoneplayer/".
	 */
	private final String DIR_NAME = "/.zoneplayer/";
	/**
	 * Set to true only by setUseExtSDCard after isAvailSpace accepted mExtSDCardPath, so while it
	 * is true that path is non-blank and had at least 1 GiB of total space when checked.
	 */
	private boolean mUseExtSDPath;
	/**
	 * Both roots are recomputed on each getInstance call, and mExtSDCardPath stays null when no
	 * removable volume is found.
	 */
	public String mIntSDCardPath;
	public String mExtSDCardPath;
	@SuppressLint("StaticFieldLeak")
	private static ContentFileManager instance;
	private Context context;
	/**
	 * Relative app dir of the form "/Android/data/<package>/files". getInstance sets it before
	 * createExtAppDir and the contains check need it.
	 */
	private String APP_DIR_NAME;

	private ContentFileManager() {}

	/**
	 * Treats a candidate as the internal volume seen again when both its total and its usable byte
	 * counts equal those of mIntSDCardPath. getStoragePath uses this to skip such entries.
	 */
	private boolean checkDuplicatePath(File extFile) {
		File intFile = new File(mIntSDCardPath);
		boolean duplicatedTotalPath = intFile.getTotalSpace() == extFile.getTotalSpace();
		boolean duplicatedUsablePath = intFile.getUsableSpace() == extFile.getUsableSpace();
		return duplicatedTotalPath && duplicatedUsablePath;
	}
	
	/**
	 * Uses mkdirs because the Android/data chain may not yet exist on the volume. It returns the
	 * absolute path even if mkdirs failed.
	 */
	private String createExtAppDir(String parentPath) {
		File dir = new File(LogFileNameFormatter.newBuilder(parentPath).append(APP_DIR_NAME).toString());
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}
	
	/**
	 * Returns false for a null or missing file, and makes no delete call in that case.
	 */
	private boolean delete(File file) {
		if (file != null && file.exists()) {
			file.delete();
			return true;
		}
		return false;
	}
	
	private String getExtSDCardPath() {		
		File sdDir = null;
		File[] dirs = context.getExternalFilesDirs(null);
		if (dirs != null && dirs.length > 1) {
			sdDir = dirs[1];
		} else {
			File file = new File("storage/");
			String filePath = "";
			for (File file1 : file.listFiles()) {
				filePath = file1.getName();
				boolean canReadWrite = file1.canRead() && file1.canWrite();			
				if (filePath.contains("sd") && canReadWrite) {
					sdDir = file1;
					break;
				}
			}		
		}
		return sdDir == null ? null : sdDir.getPath();
	}
	
	/**
	 * Resolves the removable root in up to three steps. It tries the second getExternalFilesDirs
	 * entry (index 0 is primary storage), then a single qualifying mount from /proc/mounts, then a
	 * readable, writable "sd" entry under storage/. Returns null when every step fails.
	 */
	private String getExtSDCardPath2() {
		String sdPath = null;
		File[] dirs = context.getExternalFilesDirs(null);
		if (dirs != null && dirs.length > 1 && dirs[1] != null) {
			sdPath = dirs[1].getPath();
		} else {
			sdPath = getMountPath();
		}
		if (StringUtils.isBlank(sdPath)) {
			sdPath = getStoragePath();
		}
		return sdPath;
	}

	public static ContentFileManager getInstance(Context context) {			
		if (instance == null) {
			instance = new ContentFileManager();
		}
		
		// The context must be set first because the path lookups below call getExternalFilesDirs
		// on it.
		instance.context = context;
		instance.APP_DIR_NAME = "/Android/data/" + context.getPackageName() + "/files";
		instance.mIntSDCardPath = instance.getIntSDCardPath();
		instance.mExtSDCardPath = instance.getExtSDCardPath2();
		// A root found through /proc/mounts or storage/ is a bare volume, so the app dir is
		// appended and created. A getExternalFilesDirs result already contains APP_DIR_NAME and is
		// kept as it is.
		if (StringUtils.isNotBlank(instance.mExtSDCardPath) && !StringUtils.contains(instance.mExtSDCardPath, instance.APP_DIR_NAME)) {
			instance.mExtSDCardPath = instance.createExtAppDir(instance.mExtSDCardPath);
		}
		// Must run after both roots are set, because it checks the removable root and creates the
		// base directory under whichever root is chosen.
		instance.initialize();
		
		// Thumbnails go under the app-private internal files dir, whatever storage choice is in
		// effect.
		initThumbnailDirectory(context);
		
		return instance;
	}

	/**
	 * Falls back to the primary external storage root when no app external files dir is available.
	 */
	private String getIntSDCardPath() {	
		File[] files = context.getExternalFilesDirs(null);
		if (files != null && files.length > 0 && files[0] != null) {
			return files[0].getPath();
		}
		return Environment.getExternalStorageDirectory().getPath();
	}
	
	/**
	 * Keeps only mount points that are existing directories, are not system paths or the primary
	 * root, and have at least 1 GiB of total space. After each removal, i is decremented so the
	 * element shifted into slot i is not skipped. A result is returned only when exactly one mount
	 * is left. For example, two qualifying cards give null, and getExtSDCardPath2 then falls back
	 * to getStoragePath.
	 */
	private String getMountPath() {
		List<String> mountPaths = readMountsFile();	
		for (int i = 0; i < mountPaths.size(); i++) {
			String filePath = mountPaths.get(i);
			File file = new File(filePath);
			if (!file.exists() || !file.isDirectory() || !isAvailFileSystem(filePath)) {
				mountPaths.remove(i); 
				i--;
			} else if (!isAvailSpace(filePath)) {
				mountPaths.remove(i); 
				i--;
			}
		}
		return (mountPaths.size() == 1) ? mountPaths.get(0) : null;
	}
	
	/**
	 * listFiles gives null when storage/ cannot be listed. The name test is lowercased, so
	 * "extSdCard" matches, and the first readable, writable entry that is not the internal volume
	 * wins.
	 */
	private String getStoragePath() {
		File sdDir = null;
		File file = new File("storage/");
		File[] files = file.listFiles();
		if (files != null) {
			for (File file1 : files) {
				String path = file1.getName().toLowerCase();
				boolean canReadWrite = file1.canRead() && file1.canWrite();
				if (path.contains("sd") && canReadWrite && !checkDuplicatePath(file1)) {
					sdDir = file1;
					break;
				}
			}
		}
		return sdDir == null ? null : sdDir.getPath();
	}

	/**
	 * A single mkdir is enough because getFilesDir returns an existing directory.
	 */
	private static void initThumbnailDirectory(Context ctx) {
		File downloadDirectory = ctx.getFilesDir();
		String thumbnailsDirStr = downloadDirectory + "/thumbnails";
		File thumbnailDirectoryFile = new File(thumbnailsDirStr);

		if (!thumbnailDirectoryFile.exists()) {
			thumbnailDirectoryFile.mkdir();
		}
	}

	/**
	 * Each system prefix is matched as a substring anywhere in the path. The exact primary
	 * external storage root is also rejected.
	 */
	private boolean isAvailFileSystem(String path) {
		String[] nonRemoveableFileSystems = {"/dev", "/mnt/asec", "/mnt/obb", "/system", "/data", "/cache", "/efs", "/firmware"};
		for (String systemPath : nonRemoveableFileSystems) {
			if (path.contains(systemPath)) {
				return false;
			}
		}
		String intSDPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		if (StringUtils.equals(intSDPath, path)) {
			return false;
		}
		return true;
	}
	
	/**
	 * Null-safe, and false for a missing path or a regular file.
	 */
	private boolean isDirectoryExist(File dir) {
		return dir != null && dir.isDirectory();
	}
	
	/**
	 * mkdir creates only the last component, so the parent must already exist. The File is
	 * returned even when creation failed.
	 */
	private File makeDirectoryFullPath(String dirPath) {
		File file = new File(dirPath);
		if (!file.exists()) {
			file.mkdir();
		}		
		return file;
	}

	/**
	 * Returns null when filepath is not a directory. Otherwise it returns the File whether or not
	 * createNewFile succeeded. With bDelete, an existing file is deleted and recreated empty;
	 * without it, an existing file is left untouched.
	 */
	private File makeFileFullPath(File filepath, String label, String filename, String extractId, boolean bDelete) throws IOException {
		File file = null;			
		String tempName = "";
		if(StringUtils.isNotBlank(extractId)) {
			tempName = LogFileNameFormatter.concatTwo("_", extractId);
		}
		if(StringUtils.isNotBlank(label)) {
			// With a label, .mp4 is the only extension carried over from filename, and it goes
			// after the id suffix. Other extensions are dropped. Without a label, filename is
			// passed whole to concatTwo along with the suffix.
			if(filename.endsWith(".mp4")) {
				filename = LogFileNameFormatter.concatThree(label, tempName, ".mp4");
			} else {
				filename = LogFileNameFormatter.concatTwo(label, tempName);
			}
		} else {
			filename = LogFileNameFormatter.concatTwo(filename, tempName);
		}

		if(isDirectoryExist(filepath)) {
			file = new File(filepath.getPath() + "/" + filename);			
			if(file.exists() && bDelete) {
				if (delete(file)) {
					Lib.log(filename + " delete ok");
				} else {
					Lib.log(filename + " delete fail");
				}
			}
			if(!file.exists()) {
				if(file.createNewFile()) {
					Lib.log(filename + " createNewFile ok");
				} else {
					Lib.log(filename + " createNewFile fail");
				}
			}		
		}
		
		return file;
	}

	/**
	 * Returns an empty list when /proc/mounts cannot be opened.
	 */
	private List<String> readMountsFile() {			
		List<String> result = new ArrayList<String>();
		Scanner scanner = null;
		try {
			scanner = new Scanner(new File("/proc/mounts"));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if(scanner == null) return result;

		String line;
		while(scanner.hasNext()) {
			line = scanner.nextLine();
			// Only vold-managed block devices are collected. Field 1 is the mount point, e.g.
			// "/dev/block/vold/179:1 /mnt/sdcard vfat rw 0 0" gives "/mnt/sdcard".
			if(line.startsWith("/dev/block/vold/")) {
				String[] lineElements = line.split("[ \t]+");
				String mountPoint = lineElements[1];
				result.add(mountPoint);
			}
		}
		return result;
	}
	
	private List<String> readVoidFile() {			
		List<String> result = new ArrayList<String>();
		Scanner scanner = null;
		try {		
			scanner = new Scanner(new File("/system/etc/vold.fstab"));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if(scanner == null) return result;
		
		String line;
		while(scanner.hasNext()) {
			line = scanner.nextLine();
			if(line.startsWith("dev_mount")) {
				String[] lineElements = line.split("[ \t]+");
				String mountPoint = lineElements[2];
				if(mountPoint.contains(":")) {
					int n = mountPoint.indexOf(":");
					mountPoint = mountPoint.substring(0, n);
				}
				result.add(mountPoint);
			}
		}
		return result;
	}

	/**
	 * Checks that the removable root has at least 1 GiB of total capacity, and gives false when
	 * that root is blank or null.
	 */
	public boolean availExtSDCard() {
		return isAvailSpace(mExtSDCardPath);
	}
	
	/**
	 * A blank or null path is ignored.
	 */
	public void deleteFile(String fullpath) {
		if(StringUtils.isNotBlank(fullpath)) {
			File file = new File(fullpath);
			delete(file);
		}
	}
	
	/**
	 * Returns -1 when the chosen root does not exist. getFreeSpace counts unallocated bytes, while
	 * getCurrentUsableSpace counts bytes this app can actually use.
	 */
	public long getCurrentFreeSpace() {
		File file = null;
		if(mUseExtSDPath) {
			file = new File(mExtSDCardPath);
		} else {
			file = new File(mIntSDCardPath);
		}
		return file.exists() ? file.getFreeSpace() : -1;
	}

	/**
	 * Uses the same root choice as getCurrentFreeSpace and returns -1 when that root is missing.
	 */
	public long getCurrentTotalSpace() {
		File file = null;
		if(mUseExtSDPath) {
			file = new File(mExtSDCardPath);
		} else {
			file = new File(mIntSDCardPath);
		}
		return file.exists() ? file.getTotalSpace() : -1;
	}
	
	@SuppressLint("UsableSpace")
	public long getCurrentUsableSpace() {			
		File file = null;
		if(mUseExtSDPath) {
			file = new File(mExtSDCardPath);
		} else {
			file = new File(mIntSDCardPath);
		}
		return file.exists() ? file.getUsableSpace() : -1;
	}
	
	/**
	 * Always strips the extension, because parseFileName gets true. A non-blank label replaces the
	 * name taken from the url.
	 */
	public String getFileNameString(String label, String url, String extractId) {		
		String rawName = parseFileName(url, true);
		String tempName = "";		
		if(StringUtils.isNotBlank(extractId)) {
			tempName = LogFileNameFormatter.concatTwo("_", extractId);
		}
		String fileName = "";
		if(StringUtils.isNotBlank(label)) {
			fileName = LogFileNameFormatter.concatTwo(label, tempName);
		} else {
			fileName = LogFileNameFormatter.concatTwo(rawName, tempName);
		}		
		return fileName;
	}

	/**
	 * Builds the directory path only and creates nothing. divisionId becomes a category suffix
	 * only when hasUserIdInFilename is on. makeSubDirectory builds the same layout and creates the
	 * directories.
	 */
	public String getFullDirString(String category, String divisionId, String divisionPath) {
		String userId = "";
		
		if(StringUtils.isNotBlank(divisionId)) {
			userId = divisionId;
		}
		
		if (!DownloadService8Settings.instance().hasUserIdInFilename()) {
			userId = "";
		} else {
			userId = LogFileNameFormatter.concatTwo("_", userId);
		}
		
		if(StringUtils.isNotBlank(divisionPath)) {			
			if(mUseExtSDPath) {
				StringBuilder sb = new StringBuilder();
				sb.append(mExtSDCardPath).append(DIR_NAME);
				sb.append(category).append(userId);
				return LogFileNameFormatter.appendTwo(sb, "/", divisionPath);
			} else {
				StringBuilder sb = new StringBuilder();
				sb.append(mIntSDCardPath).append(DIR_NAME);
				sb.append(category).append(userId);
				return LogFileNameFormatter.appendTwo(sb, "/", divisionPath);
			}
		} else {
			if(mUseExtSDPath) {
				StringBuilder sb = new StringBuilder();
				sb.append(mExtSDCardPath).append(DIR_NAME);
				sb.append(category).append(userId);
				return sb.toString();
			} else {
				StringBuilder sb = new StringBuilder();
				sb.append(mIntSDCardPath).append(DIR_NAME);
				sb.append(category).append(userId);
				return sb.toString();
			}
		}	
	}

	/**
	 * If the removable root is requested but under 1 GiB, setUseExtSDCard falls back to internal.
	 * The base directory is then made with a single mkdir under the root in use.
	 */
	public void initialize() {
		setUseExtSDCard(ConfigurationManager.getUseExtSDCard(context));
		
		if(mUseExtSDPath) {
			StringBuilder sb = new StringBuilder();
			sb.append(mExtSDCardPath).append(DIR_NAME);
			makeDirectoryFullPath(sb.toString());
		} else {
			StringBuilder sb = new StringBuilder();
			sb.append(mIntSDCardPath).append(DIR_NAME);
			makeDirectoryFullPath(sb.toString());
		}
	}
	
	/**
	 * The threshold is 1024³ = 1,073,741,824 bytes, which still fits in an int. Total capacity is
	 * compared, not free space, so a nearly full 8 GB card still passes.
	 */
	public boolean isAvailSpace(String filepath) {			
		if(StringUtils.isNotBlank(filepath)) {
			File file = new File(filepath);
			long byteThresholdOneGiga = 1024 * 1024 * 1024;
			return file.getTotalSpace() >= byteThresholdOneGiga;
		} else {
			return false;
		}
	}
	
	/**
	 * Unlike makeDirectoryFullPath, mkdirs also creates missing parents.
	 */
	public File makeDirs(String filepath) {
		File file = new File(filepath);
		if(!file.exists()) {
			file.mkdirs();
		}		
		return file;
	}
	
	/**
	 * Returns null when filepath is not a directory or an IOException is thrown. The exception is
	 * only printed.
	 */
	public File makeFile(File filepath, String label, String filename, String extractId, boolean bDelete) {
		File file = null;
		try {
			file = makeFileFullPath(filepath, label, filename, extractId, bDelete);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}
	
	/**
	 * With the setting off, a removable root "/storage/AB12/Android/data/p/files", category
	 * "video" and divisionPath "c1" give ".../files/.zoneplayer/video/c1/".
	 */
	public File makeSubDirectory(String category, String divisionId, String divisionPath) {
		File file = null;
		String userId = "";
		
		if(StringUtils.isNotBlank(divisionId)) {
			userId = divisionId;
		}
		
		if (!DownloadService8Settings.instance().hasUserIdInFilename()) {
			userId = "";
		} else {
			userId = LogFileNameFormatter.concatTwo("_", userId);
		}
		
		if(StringUtils.isNotBlank(divisionPath)) {			
			if(mUseExtSDPath) {				
				StringBuilder sb = new StringBuilder();
				sb.append(mExtSDCardPath).append(DIR_NAME);
				sb.append(category).append(userId).append("/");
				// The category level is created first because makeDirectoryFullPath only creates
				// the last level.
				makeDirectoryFullPath(sb.toString());
				
				StringBuilder sb2 = new StringBuilder();
				sb2.append(mExtSDCardPath).append(DIR_NAME);
				sb2.append(category).append(userId).append("/").append(divisionPath).append("/");
				file = makeDirectoryFullPath(sb2.toString());
			} else {
				StringBuilder sb = new StringBuilder();
				sb.append(mIntSDCardPath).append(DIR_NAME);
				sb.append(category).append(userId).append("/");
				makeDirectoryFullPath(sb.toString());
				
				StringBuilder sb2 = new StringBuilder();
				sb2.append(mIntSDCardPath).append(DIR_NAME);
				sb2.append(category).append(userId).append("/").append(divisionPath).append("/");
				file = makeDirectoryFullPath(sb2.toString());
			}
		} else {
			if(mUseExtSDPath) {
				StringBuilder sb = new StringBuilder();
				sb.append(mExtSDCardPath).append(DIR_NAME);
				sb.append(category).append(userId).append("/");
				file = makeDirectoryFullPath(sb.toString());
			} else {
				StringBuilder sb = new StringBuilder();
				sb.append(mIntSDCardPath).append(DIR_NAME);
				sb.append(category).append(userId).append("/");
				file = makeDirectoryFullPath(sb.toString());
			}
		}
		
		return file;
	}

	/**
	 * Returns null when category is blank. The file name comes from the label, or else from the
	 * url with the extension kept or cut by hasExtensionName, plus any extractId suffix. The
	 * directory part follows the getFullDirString layout.
	 */
	public String parseCertificateFileName(String category, String divisionId, String divisionPath, String label, String url, String extractId, boolean hasExtensionName) {
		String userId = "";

		if(StringUtils.isNotBlank(divisionId)) {
			userId = divisionId;
		}

		if(StringUtils.isBlank(category)) {
			return null;
		}

		String rawName = parseFileName(url, hasExtensionName);
		String tempName = "";
		if(StringUtils.isNotBlank(extractId)) {
			tempName = LogFileNameFormatter.concatTwo("_", extractId);
		}
		String fileName = "";
		if(StringUtils.isNotBlank(label)) {
			fileName = LogFileNameFormatter.concatTwo(label, tempName);
		} else {
			fileName = LogFileNameFormatter.concatTwo(rawName, tempName);
		}

		if (!DownloadService8Settings.instance().hasUserIdInFilename()) {
			userId = "";
		} else {
			userId = LogFileNameFormatter.concatTwo("_", userId);
		}

		if(StringUtils.isNotBlank(divisionPath)) {
			if(mUseExtSDPath) {
				StringBuilder sb = new StringBuilder();
				sb.append(mExtSDCardPath).append(DIR_NAME);
				sb.append(category).append(userId).append("/").append(divisionPath).append("/").append(fileName);
				return sb.toString();
			} else {
				StringBuilder sb = new StringBuilder();
				sb.append(mIntSDCardPath).append(DIR_NAME);
				sb.append(category).append(userId).append("/").append(divisionPath).append("/").append(fileName);
				return sb.toString();
			}
		} else {
			if(mUseExtSDPath) {
				StringBuilder sb = new StringBuilder();
				sb.append(mExtSDCardPath).append(DIR_NAME);
				sb.append(category).append(userId);
				return LogFileNameFormatter.appendTwo(sb, "/", fileName);
			} else {
				StringBuilder sb = new StringBuilder();
				sb.append(mIntSDCardPath).append(DIR_NAME);
				sb.append(category).append(userId);
				return LogFileNameFormatter.appendTwo(sb, "/", fileName);
			}
		}
	}
	
	public String parseFileName(String url, boolean hasExtensionName) {
		if(StringUtils.isBlank(url)) return null;
		
		// With no slash, begin is -1 and the substring starts at 0, e.g. "clip.mp4" with
		// hasExtensionName gives "clip".
		int begin = url.lastIndexOf("/");
		// With hasExtensionName the name ends before the last dot; e.g. "a/b/clip.mp4" gives
		// "clip". If the last segment has no dot, the rest of the url is kept.
		int end = hasExtensionName ? url.lastIndexOf('.') : url.length();
		if(end <= begin) end = url.length();			
		return url.substring(begin + 1, end);
	}

	/**
	 * Returns false only when the removable root is requested but rejected, and the flag is then
	 * false.
	 */
	public boolean setUseExtSDCard(boolean useExtSDCard) {
		if(useExtSDCard) {
			if(isAvailSpace(mExtSDCardPath)) {				
				mUseExtSDPath = useExtSDCard;
				return true;
			} else {
				mUseExtSDPath = false;
				return false;
			}
		} else {
			mUseExtSDPath = false;
			return true;
		}
	}
	
	/**
	 * filename is used exactly as given, with no label or id handling.
	 */
	public File makeFile(File filepath, String filename, boolean bDelete) {
		File file = null;
		try {
			file = makeFileFullPath(filepath, filename, bDelete);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}
	
	public File makeFile(File filepath, String label, String filename, boolean bDelete) {
		File file = null;
		try {
			file = makeFileFullPath(filepath, label, filename, bDelete);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}
	
	
	private File makeFileFullPath(File filepath, String filename, boolean bDelete) throws IOException{
		File file = null;
		if(isDirectoryExist(filepath)) {			
			file = new File(filepath.getPath() + "/" + filename);
			if(file.exists() && bDelete) {
				if (delete(file)) {
					Lib.log(filename + " delete ok");
				} else {
					Lib.log(filename + " delete fail");
				}
			}
			if(!file.exists()) {
				if(file.createNewFile()) {
					Lib.log(filename + " createNewFile ok");
				} else {
					Lib.log(filename + " createNewFile fail");
				}
			}
		}
		return file;
	}
	
	/**
	 * A non-blank label becomes the name, with ".mp4" added when filename ends in .mp4; otherwise
	 * the label alone is used. A blank label falls back to filename.
	 */
	private File makeFileFullPath(File filepath, String label, String filename, boolean bDelete) throws IOException{
		File file = null;
		if(StringUtils.isNotBlank(label)) {
			if(filename.endsWith(".mp4")) {
				label = LogFileNameFormatter.concatTwo(label, ".mp4");
			}
		} else {
			label = filename;
		}
		
		if(isDirectoryExist(filepath)) {			
			file = new File(filepath.getPath() + "/" + label);
			if(file.exists() && bDelete) {
				if (delete(file)) {
					Lib.log(label + " delete ok");
				} else {
					Lib.log(label + " delete fail");
				}
			}
			if(!file.exists()) {
				if(file.createNewFile()) {
					Lib.log(label + " createNewFile ok");
				} else {
					Lib.log(label + " createNewFile fail");
				}
			}
		}
		return file;
	}


	/**
	 * No user-id suffix is ever added here. divisionPath is joined with a trailing "/" through
	 * appendTwo, after the category level is created.
	 */
	public File makeSubDirectory(String category, String divisionPath) {
		File file = null;
		if(StringUtils.isNotBlank(divisionPath)) {			
			if(mUseExtSDPath) {
				StringBuilder sb = new StringBuilder();
				sb.append(mExtSDCardPath).append(DIR_NAME);
				sb.append(category).append("/");				
				makeDirectoryFullPath(sb.toString()); 
				
				StringBuilder sb2 = new StringBuilder();
				sb2.append(mExtSDCardPath).append(DIR_NAME);
				sb2.append(category).append("/");
				file = makeDirectoryFullPath(LogFileNameFormatter.appendTwo(sb2, divisionPath, "/"));
			} else {
				StringBuilder sb = new StringBuilder();
				sb.append(mIntSDCardPath).append(DIR_NAME);
				sb.append(category).append("/");
				makeDirectoryFullPath(sb.toString());
				
				StringBuilder sb2 = new StringBuilder();
				sb2.append(mIntSDCardPath).append(DIR_NAME);
				sb2.append(category).append("/");
				file = makeDirectoryFullPath(LogFileNameFormatter.appendTwo(sb2, divisionPath, "/"));
			}
		} else {
			if(mUseExtSDPath) {
				StringBuilder sb = new StringBuilder();
				sb.append(mExtSDCardPath).append(DIR_NAME);
				sb.append(category).append("/");
				file = makeDirectoryFullPath(sb.toString());
			} else {
				StringBuilder sb = new StringBuilder();
				sb.append(mIntSDCardPath).append(DIR_NAME);
				sb.append(category).append("/");
				file = makeDirectoryFullPath(sb.toString());
			}
		}
		return file;
	}

}
