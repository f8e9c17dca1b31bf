package kr.ixtevio.lib.zoneplayer.interfaces;

import kr.ixtevio.lib.zoneplayer.data.IndexData;

/**
 * A chapter row was tapped.
 */
public interface IndexSelectListener {
	void onSelectIndex(int position, IndexData indexData);
}
