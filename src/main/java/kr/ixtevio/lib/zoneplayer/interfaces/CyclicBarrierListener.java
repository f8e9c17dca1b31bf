/*
 * Declares hooks to hand over a ZoneDownloadData item, wait with CyclicBarrier-style exceptions,
 * and reset the barrier.
 */
package kr.ixtevio.lib.zoneplayer.interfaces;

public interface CyclicBarrierListener {
	void setItemToUpdate(ZoneDownloadData zoneDownloadData);
	void await() throws InterruptedException, java.util.concurrent.BrokenBarrierException;
	void resetBarrier();
}
