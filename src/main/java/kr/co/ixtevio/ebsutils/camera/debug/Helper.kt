package kr.co.ixtevio.ebsutils.camera.debug

import kr.co.ixtevio.ebsutils.camera.constant.Constant

// 디버그용 상수
const val CoreService_USE_ENCRYPT = false

/**
 * Runs the action immediately; an Exception thrown inside it is logged and swallowed, never
 * rethrown to the caller.
 */
inline fun whenDebugMode(action: () -> Unit) {
    try {
        action()
    } catch (e: Exception) {
        Constant.logException("whenDebugMode", e)
    }
}

/**
 * The action is never invoked here, so code passed in has no effect.
 */
inline fun whenReleaseMode(action: () -> Unit) {
    // 이 빌드에서는 릴리스 전용 동작을 실행하지 않는다
}
