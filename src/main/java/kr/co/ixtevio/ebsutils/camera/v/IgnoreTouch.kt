package kr.co.ixtevio.ebsutils.camera.v

/** A view that can swallow touches while [ignoreTouch] is set (loading / error overlays). */
interface IgnoreTouch {
    /**
     * While true, the view consumes touch events instead of passing them on.
     */
    var ignoreTouch: Boolean
}
