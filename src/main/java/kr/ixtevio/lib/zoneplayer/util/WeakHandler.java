/*
 * Handler base class that holds its owner weakly; getOwner returns null once the owner is
 * collected.
 */
package kr.ixtevio.lib.zoneplayer.util;

import android.os.Handler;

import java.lang.ref.WeakReference;

public abstract class WeakHandler<T> extends Handler {
	private WeakReference<T> mOwner;

	public WeakHandler(T owner) {
		this.mOwner = new WeakReference<>(owner);
	}

	public T getOwner() {
		return mOwner != null ? mOwner.get() : null;
	}
}
