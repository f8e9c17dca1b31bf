/*
 * Holds app-wide observable state. Theme type and download path are read from CoreService only
 * once, at construction. Each MutableLiveData is public for writers. Its matching Change property
 * gives observers that same object, typed as read-only LiveData.
 */
package kr.co.ixtevio.ebsutils.camera

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.util.concurrent.atomic.AtomicLong
import kr.co.ixtevio.ebsutils.camera.constant.ThemeType
import kr.co.ixtevio.ebsutils.camera.service.CoreService

class GlobalLiveData(coreService: CoreService) {
    val themeTypeLiveData = MutableLiveData(coreService.themeType)
    val downloadPathLiveData = MutableLiveData(coreService.downloadPath)
    val nowDownloadingLiveData = MutableLiveData(false)
    val myNewCountLiveData = MutableLiveData<Int>().apply { value = 0 }
    val pmCheckLiveData = MutableLiveData<Boolean>().apply { value = false }

    val themeTypeChange: LiveData<ThemeType>
        get() = themeTypeLiveData

    val downloadPathChange: LiveData<String>
        get() = downloadPathLiveData

    val myNewCountChange: LiveData<Int>
        get() = myNewCountLiveData

    val pmCheckChange: LiveData<Boolean>
        get() = pmCheckLiveData

    val nowDownloadingChange: LiveData<Boolean>
        get() = nowDownloadingLiveData

    /**
     * Because this is a var, assigning a new instance leaves existing observers on the old one,
     * while the getter below returns the current one.
     */
    var killWhenTabTypeLiveData = MutableLiveData(false)

    val killWhenTabTypeChange: LiveData<Boolean>
        get() = killWhenTabTypeLiveData

    /**
     * Starts at 0, and AtomicLong lets threads update it without a lock.
     */
    var tabTypeLiveDataVersion = AtomicLong(0)
}
