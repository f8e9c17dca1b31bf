/*
 * Runs a single background worker that turns queued ZoneDownloadData items into small thumbnails.
 * addJob and clearJobs share the queue with the worker under one lock. For each item, the worker
 * grabs a frame from playURL and scales it. It stores the result on the item and in BitmapCache,
 * then hands the item to the CyclicBarrierListener and waits on the barrier before taking the next
 * job. start must supply the listener before the thread runs, and stop ends the loop by setting a
 * flag and interrupting the thread.
 */
package kr.ixtevio.lib.zoneplayer.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.IOException;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import kr.ixtevio.lib.zoneplayer.interfaces.CyclicBarrierListener;
import kr.ixtevio.lib.zoneplayer.interfaces.ZoneDownloadData;

public class Thumbnailer implements Runnable {

	/**
	 * These are the default thumbnail dimensions, used unless the three-argument constructor gives
	 * others.
	 */
	public static final int IMAGE_WIDTH = 100;
	public static final int IMAGE_HEIGHT = 60;

	/**
	 * Jobs are handled in FIFO order, and this queue is read or changed only while holding lock.
	 */
	private final Queue<ZoneDownloadData> mItems = new LinkedList<>();
	
	/**
	 * The listener is set in start and cleared when run ends.
	 */
	private CyclicBarrierListener listener;

	public Thumbnailer(Context c) {
		cache = BitmapCache.getInstance(c);
	}

	public Thumbnailer(Context c, int width, int height) {
		this(c);
		mWidth = width;
		mHeight = height;
	}

	private final Lock lock = new ReentrantLock();

	// Condition that is signaled when a job is
	// added. If the job queue is empty, worker thread goes into idle state blocking on
	// a condition variable.
    private final Condition notEmpty = lock.newCondition();
    protected Thread mThread;
    private boolean isStopping = false;
    
    // Actual item size for drawing
	private int mWidth = IMAGE_WIDTH;
	private int mHeight = IMAGE_HEIGHT;

	private BitmapCache cache;

	public void addJob(ZoneDownloadData dd) {
		// A job is skipped only when its bitmap is already cached under filePath and the item is
		// marked parsed.
		if (cache.getBitmapFromMemCache(dd.filePath) != null && dd.pictureParsed == 1) 
			return;

		lock.lock();
		mItems.add(dd);
		// This wakes the worker if it is blocked in notEmpty.await, and it must be called while
		// holding lock.
		notEmpty.signal();
		lock.unlock();
	}

	public void clearJobs() {
		lock.lock();
		mItems.clear();
		lock.unlock();
	}

	@Override
	public void run() {
		ZoneDownloadData item;
		int width, height;
		
		jobLoop:
		while (!isStopping) {

			// The barrier is reset on each pass, before the worker takes the next job.
			listener.resetBarrier();

			lock.lock();

			for (;;) {

				if (mItems.size() != 0) {

					item = mItems.poll();
					// The lock is released before the slow frame grab so addJob and clearJobs are
					// not blocked, and continue jobLoop takes it again.
					lock.unlock();

					width = mWidth;
					height = mHeight;
					
					// An item with no URL is dropped without any callback.
					if (item.playURL == null) {
						continue jobLoop;
					}

					MediaMetadataRetriever retriever = new MediaMetadataRetriever();
					Bitmap load = null;
					try {
						retriever.setDataSource(item.playURL);
						
						load = retriever.getFrameAtTime();
					} catch (RuntimeException e) {
						Lib.log("Unable to grab frame for " + item.playURL);
					} finally {
						try {
							retriever.release();
						} catch (IOException e) {
							Lib.log("Unable to release retriever");
						}
					}

					// The frame is scaled to exactly width by height with filtering, ignoring
					// aspect ratio, so a 1920x1080 frame becomes 100x60 by default.
					final Bitmap maybe = load != null ? Bitmap.createScaledBitmap(load, width, height, true) : null;
					if (maybe == null) {
						continue jobLoop;
					}
					
					item.pictureParsed = 1;
					item.picture = maybe;

					// The cache key matches the one addJob checks, so a finished item is not
					// queued again.
					cache.addBitmapToMemCache(item.filePath, maybe);

					listener.setItemToUpdate(item);
					
					try {
						// The worker blocks until the listener's side reaches the barrier, and an
						// interrupt or a broken barrier ends the thread.
						listener.await();
						continue jobLoop;
					} catch (InterruptedException ie) {
						Lib.log("interruption probably requested by stop()");
						break;
					} catch (BrokenBarrierException be) {
						Lib.log("Unexpected BrokenBarrierException");
						be.printStackTrace();
						break;
					}
				}

				try {
					// await releases the lock while waiting and retakes it on signal, and the loop
					// then re-checks the queue size. On interruption the lock is already held
					// again, which is why it is unlocked before breaking.
					notEmpty.await();
				} catch (InterruptedException e) {
					Lib.log("interruption probably requested by stop()");
					lock.unlock();
					break;
				}
			}
			break;
		}

		// Clearing the listener means the next start must supply one.
		listener = null;
	}

	public void start(CyclicBarrierListener l) {
		// A thread still ending after stop() is waited for so that a new one can take over.
		if (isStopping && mThread != null) {
			try {
				mThread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		isStopping = false;
		
		// A new thread starts only if none exists or the old one has terminated, and otherwise the
		// passed listener is not used.
		if (mThread == null || mThread.getState() == Thread.State.TERMINATED) {
			listener = l;
			mThread = new Thread(this);
			mThread.start();
		}
	}

	public void stop() {
		// The flag is checked at the top of the job loop, and the interrupt wakes a worker blocked
		// in either await.
		isStopping = true;

		if (mThread != null) {
			mThread.interrupt();
		}
	}
}
