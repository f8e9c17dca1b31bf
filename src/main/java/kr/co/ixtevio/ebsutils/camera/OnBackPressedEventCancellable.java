package kr.co.ixtevio.ebsutils.camera;

/** Handle that removes a back-press callback (from its dispatcher or lifecycle) when cancelled. */
public interface OnBackPressedEventCancellable {
    /**
     * After cancel, the callback no longer gets back presses.
     */
    void cancel();
}
