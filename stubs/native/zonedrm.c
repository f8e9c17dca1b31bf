/*
 * Stand-in for the native DRM library libzonedrm.so (not to be had here): the JNI functions that
 * kr.co.ixtevio.lib.zonedrm.LibZoneDRM declares. No licence is ever granted: loading, saving or
 * making a certificate fails. The local media server it would run is not started (port 0), and
 * the encoder passes data through unchanged.
 */
#include <jni.h>
#include <string.h>

#define F(name) Java_kr_co_ixtevio_lib_zonedrm_LibZoneDRM_##name

static const char *last_error = "";

JNIEXPORT jint JNICALL F(nativeEncorderOpen)(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jint JNICALL F(nativeEncorderClose)(JNIEnv *env, jobject self) { return 0; }

JNIEXPORT jbyteArray JNICALL F(nativeEncorderEncode)(JNIEnv *env, jobject self, jbyteArray buffer, jlong uuid) {
    jsize n = (*env)->GetArrayLength(env, buffer);
    jbyteArray out = (*env)->NewByteArray(env, n);
    jbyte *bytes = (*env)->GetByteArrayElements(env, buffer, NULL);
    (*env)->SetByteArrayRegion(env, out, 0, n, bytes);
    (*env)->ReleaseByteArrayElements(env, buffer, bytes, JNI_ABORT);
    return out;
}

JNIEXPORT jint JNICALL F(nativeEncorderToFile)(JNIEnv *env, jobject self, jstring source, jstring target, jstring uuid) {
    last_error = "encoding to a file is not available";
    return -1;
}

JNIEXPORT jint JNICALL F(nativeGetAccessWay1)(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jint JNICALL F(nativeGetAccessWay2)(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jint JNICALL F(nativeGetAccessWay3)(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jint JNICALL F(nativeGetAccessWay4)(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jlong JNICALL F(nativeGetCreateDate)(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jlong JNICALL F(nativeGetCurPlayCount)(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jlong JNICALL F(nativeGetEndDate)(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jlong JNICALL F(nativeGetMaxPlayCount)(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jlong JNICALL F(nativeGetStartDate)(JNIEnv *env, jobject self) { return 0; }

JNIEXPORT jstring JNICALL F(nativeLastErrorMessage)(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, last_error);
}

JNIEXPORT jint JNICALL F(nativeLoadCertificate)(JNIEnv *env, jobject self, jstring name, jstring path) {
    last_error = "no licence";
    return -1;
}

JNIEXPORT jint JNICALL F(nativeLoadGlobalCertificate)(JNIEnv *env, jobject self, jstring property) {
    last_error = "no licence";
    return -1;
}

JNIEXPORT jint JNICALL F(nativeGetPort)(JNIEnv *env, jobject self) { return 0; }

JNIEXPORT void JNICALL F(nativeSetCertificateGlobalFile)(JNIEnv *env, jobject self, jstring filename) { }
JNIEXPORT void JNICALL F(nativeSetCertificateRoot)(JNIEnv *env, jobject self, jstring root) { }
JNIEXPORT void JNICALL F(nativeSetDebug)(JNIEnv *env, jobject self, jint flag) { }

JNIEXPORT jint JNICALL F(nativeStartHttpd)(JNIEnv *env, jobject self, jstring root, jstring cache) { return 0; }
JNIEXPORT jint JNICALL F(nativeStopHttpd)(JNIEnv *env, jobject self) { return 0; }

JNIEXPORT jstring JNICALL F(nativeMakeCertificate)(JNIEnv *env, jobject self, jint code, jstring user_id,
        jstring enc_data, jstring certificate) {
    last_error = "no licence";
    return NULL;
}

JNIEXPORT jint JNICALL F(nativeSaveCertificate)(JNIEnv *env, jobject self, jstring uri, jstring user_id,
        jstring content_id, jstring licence_key, jstring certificate, jstring iv_key, jstring enc_key,
        jstring passphrase, jstring app_id, jstring file_path, jstring agent) {
    last_error = "no licence";
    return -1;
}
