/*
 * Keeps decoded images in a static in-memory map, backed by files in an "images" folder under the
 * app's files directory, and syncs that folder against a remote listing. init must run first: it
 * sets cacheDir, creates the folder and, until a preference flag is saved, copies the bundled
 * assets into it while decoding them into the map. An instance walks a ServiceRequest's output on
 * a background thread and compares each entry's size and date with the local file. It queues stale
 * or absent files for a DownloadTask and counts completions through the RefreshListener callbacks.
 * Each file path is checked against the canonical cache folder before it is read or written.
 */
package com.meltalio.ambjriscore.util.cache;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.meltalio.ambjriscore.request.UrlRequest;
import com.meltalio.ambjriscore.network.DownloadTask;
import com.meltalio.ambjriscore.request.RefreshListener;
import com.meltalio.ambjriscore.core.model.ServiceRequest;
import com.meltalio.ambjriscore.data.model.InfoEntry;
import com.meltalio.ambjriscore.net.TemplateHelper;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.Utils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageCache implements RefreshListener {

	/**
	 * Set only by init; every file path in this class is built from it.
	 */
	public static String cacheDir;

	/**
	 * Shared by all instances and threads; keys are paths relative to cacheDir, or asset file
	 * names.
	 */
	private static Map<String, Drawable> drawableCache = new HashMap<String, Drawable>();

	private static final String TAG = "t4p4cbq83uedov330b1tccixs3mgnpymjuh1vdfoxjsr41kajrtl928rbkd5g2h5";
	
	private ArrayList<UrlRequest> pendingFiles = new ArrayList<UrlRequest>();

	/**
	 * Set by processPending and compared with doneCount in refresh.
	 */
	private int pendingCount = 0;
	
	private int doneCount = 0;

	private ServiceRequest task;
	
	public static final String SIZE_KEY = "d";

	public static final String MODIFIED_KEY = "m";

	/**
	 * Local modification times are formatted with this pattern and parsed as a long, so that
	 * numeric order matches time order at minute resolution.
	 */
	public static final String DATE_PATTERN = "yyyyMMddHHmm";
	
	/**
	 * Any non-empty stored value means the assets were already extracted.
	 */
	private static final String IMG_OK_KEY = "img_ok_k";

	public ImageCache(ServiceRequest task) {
		this.task = task;
	}

	private static Drawable loadDrawable(String imagePath, boolean cache) {
		Drawable drawable = decodeDrawable(cache, imagePath);
		return drawable;
	}

	private void addPending(String imagePath) {
		UrlRequest pendingFile = new UrlRequest(imagePath, false);
		this.pendingFiles.add(pendingFile);
	}

	/**
	 * Both paths are made canonical, so ".." segments cannot leave the folder. The trailing
	 * separator stops a sibling folder whose name starts the same from matching. An IOException
	 * counts as outside.
	 */
	private static boolean isInCacheDir(File file) {
		try {
			String base = new File(cacheDir + File.separator).getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base += File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Does nothing if the path leaves the cache folder or the write fails.
	 */
	public static void writeImageFile(String fileName, byte[] stream) {
		File file = new File(cacheDir + File.separator + fileName);
		if (!isInCacheDir(file)) {
			return;
		}
		try {
			Utils.writeBytesToFile(file, stream);
		} catch (IOException e) {
			// a file that cannot be written is skipped
		}
	}

	public static void extractAssetImages(Activity activity) {
		Date d = new Date();
		String[] list = Utils.listAssets(activity, AppSettings.ASSET_DIR);
		if (list != null && list.length > 0) {
			AssetManager assets = activity.getAssets();
			String prefix = AppSettings.ASSET_DIR + File.separator;

			for (String fileName : list) {
				InputStream is;
				Drawable drawable = null;
				try {
					is = assets.open(prefix + fileName);
					byte[] stream = TemplateHelper.readBytes(is);
					writeImageFile(fileName, stream);
					// Decodes from the bytes already read, so the asset is not opened twice.
					drawable = Drawable.createFromStream(new ByteArrayInputStream(stream), "src");
					drawableCache.put(fileName, drawable);
				} catch (IOException e1) {
					// an asset that cannot be read is skipped
				}
			}
			long end = new Date().getTime();
			d.getTime();
		}
	}

	/**
	 * Null keys and null drawables are ignored.
	 */
	public static void putDrawable(String key, Drawable drawable) {
		if (drawableCache == null) {
			drawableCache = new HashMap<String, Drawable>();
		}
		if (key != null && drawable != null) {
			drawableCache.put(key, drawable);
		}
	}

	/**
	 * The first relevant path that prefixes the key, in list order, decides: the key is kept only
	 * if it contains the current abi or the excluded marker. Keys that match no path, or any key
	 * when the list is empty, are relevant. A null key throws once the list is non-empty.
	 */
	public static boolean isRelevantKey(String key) {

		// controllo delle relevant keys
		if (AppSettings.RELEVANT_PATHS != null && AppSettings.RELEVANT_PATHS.size() > 0) {

			// per tutte le path possibili
			for (String path : AppSettings.RELEVANT_PATHS) {
				// path chiave + abi (opzionale) + exclusively_marker (opzionale))
			
				if (key.startsWith(path)) {
					if (key.contains(AppSettings.abi) || key.contains(AppSettings.EXCLUDED_MARKER)) {
						return true;
					} else {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Replaces every "$ABI" with the current abi.
	 */
	public static String resolveAbi(String imagePath) {
		if (imagePath.contains("$ABI")) {
			imagePath = imagePath.replace("$ABI", AppSettings.abi);
		}
		return imagePath;
	}

	// reads the image file and stores it in the cache
	public static void preloadDrawable(String imagePath) {
		// The result is dropped; the effect is the map entry written by decodeDrawable.
		Drawable drawable = loadDrawable(imagePath, true);
	}

	public static void init(Activity activity) {
		
		if (drawableCache == null) {
			drawableCache = new HashMap<String, Drawable>();
		}
		cacheDir = activity.getFilesDir() + File.separator + "images";
		File file = new File(cacheDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		

		// Runs after cacheDir is set, because extraction writes files through it.
		ensureAssetsExtracted(activity);
	}

	public static String resolveFallbackPath(String imagePath) {
		if (imagePath.contains("$ABI")) {
			imagePath = imagePath.replace("$ABI", AppSettings.ABI_FALLBACK);
		}
		return imagePath;
	}

	public static void ensureAssetsExtracted(Activity activity) {
		String ok = Utils.getPreference(IMG_OK_KEY, null);
		if (ok == null || "".equals(ok)) {
			extractAssetImages(activity);
			// The flag is saved even if some assets failed, so those are not tried again.
			Utils.saveStringPair(IMG_OK_KEY, IMG_OK_KEY);
		}
	}

	private static Drawable decodeDrawable(boolean cache, String imagePath) {

		String completePath = cacheDir + File.separator + imagePath;
		Drawable drawable = null;
		// Returns null for paths outside the cache folder, and also when opening or decoding
		// throws.
		if (!isInCacheDir(new File(completePath))) {
			return drawable;
		}

		try {
			InputStream is = new FileInputStream(completePath);
			drawable = Drawable.createFromStream(is, "src");

			if (cache) {
				drawableCache.put(imagePath, drawable);
			}
		} catch (Exception e) {
			// missing or unreadable file: null is returned
		}
		return drawable;
	}

	/**
	 * Reads from disk every time and leaves the map unchanged.
	 */
	public static Drawable readDrawable(String imagePath) {
		return loadDrawable(imagePath, false);
	}

	public static Drawable getCachedDrawable(String key) {
		String imagePath = resolveAbi(key);
		// A missing key or a null value triggers a disk read that fills the map; null is returned
		// if the file still cannot be loaded.
		if (!drawableCache.containsKey(imagePath) || drawableCache.get(imagePath) == null) {
			preloadDrawable(imagePath);
		}
		return drawableCache.containsKey(imagePath)?drawableCache.get(imagePath):null;
	}

	@Override
	public void onDone() {
		this.doneCount++;
	}

	// confronta la lista remota con i files in cache
	@SuppressLint("SimpleDateFormat")
	public void scanCache() {
		for (InfoEntry item : this.task.getOutput().getInfos()) {
			String name = item.getKey();

			// check per ABI resources e/o inclusivity resources
			if (!isRelevantKey(name)) {
				continue;
			}

			// se non e' present oppure e' stato modificato, aggiungo tra i pending files
			String filePath = cacheDir + File.separator + name;
			File file = new File(filePath);
			if (!isInCacheDir(file)) {
				continue;
			}
			// Only existing files are compared; absent ones are always queued.
			if (file.exists()) {
				// 1. SIZE CHECK
				// controllare dimensione file
				long size = file.length();

				// 2. DATECHECK
				long last = file.lastModified();
				Date date = new Date(last);
				SimpleDateFormat fmt = new SimpleDateFormat(DATE_PATTERN);
				String dateString = fmt.format(date);
				long dateInt = Long.parseLong(dateString);

				// prendere properties del file (d e m)
				List<InfoEntry> props = item.getInfos();
				// An existing file with no properties is never queued.
				if (props != null && props.size() > 0) {

					// A missing "d" stays -1 and never equals a file length, so the file is
					// queued. A missing "m" stays -1 and always passes the date test. A
					// non-numeric value throws and ends the scan.
					long remoteSize = -1;
					long remoteDate = -1;
					
					for (InfoEntry prop : props) {
						if (SIZE_KEY.equals(prop.getKey())) {
							remoteSize = Long.parseLong(prop.getValue());
						} else if (MODIFIED_KEY.equals(prop.getKey())) {
							remoteDate = Long.parseLong(prop.getValue());
						}
					}

					// 3. valutare con le caratteristiche remote (d e m)
					if (!(size == remoteSize && remoteDate <= dateInt)) {
						addPending(name);
					}
				}
			} else {
				this.addPending(name);
			}
		}

		// elementi per lazy fetch
		processPending();
	}

	// task per scannare il contenuto della cache
	public void startScan() {
		// scanCache, and the download it starts, run on the thread pool.
		new ScanTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public void processPending() {
		if (this.pendingFiles.size() > 0) {
			this.pendingCount = this.pendingFiles.size();
			if (AppSettings.imagesUrl != null) {
				// toArray returns a new array sized to the list when the given one is too small.
				UrlRequest[] params = this.pendingFiles.toArray(new UrlRequest[1]);
				DownloadTask task = new DownloadTask(this);
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
			}else{
				// Without an images URL nothing downloads, so doneCount stays below pendingCount
				// and refresh clears "hash".
				refresh();
			}
		} else {
			refresh();
		}
	}

	// chiamare all'esaurimento di tutti i pending files
	@Override
	public void refresh() {
		// With 3 pending and 2 done, "hash" is cleared. With nothing pending, 0 < 0 is false and
		// it is kept.
		if (this.doneCount < this.pendingCount) {
			Utils.putPreference("hash", "");
		}
	}

	// task per scannare il contenuto della cache
	private class ScanTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			scanCache();
			return "";
		}

	}

}
