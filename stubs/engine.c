/*
 * Stand-in for the game's native engine, libspiderman. The real engine can't be had and is not
 * rebuilt: each JNI function here prints one line naming the call and its arguments, and answers
 * only what the Java side needs to go on (nativeCanInterrupt says yes, the sound counts match the
 * table in SoundDefines.java).
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>

/* The sound table of SoundDefines.soundFiles: music first, then effects, then voices. */
#define BGM_COUNT 3
#define SFX_COUNT 11
#define VFX_COUNT 2
#define TOTAL_SOUNDS (BGM_COUNT + SFX_COUNT + VFX_COUNT)

#define PKG(cls, name) Java_com_solsatra_android_LATAM_GloftSMHP_##cls##_##name
#define SAY(...) say("engine: " __VA_ARGS__)

/* Each line goes to standard output and, when the environment names one in ENGINE_LOG, is added
   to that file, where tests read what the Java side passed on. */
static void say(const char *format, ...)
{
    static FILE *log;
    const char *path = getenv("ENGINE_LOG");
    va_list args;
    if (log == NULL && path != NULL)
        log = fopen(path, "a");
    va_start(args, format);
    vprintf(format, args);
    va_end(args);
    printf("\n");
    fflush(stdout);
    if (log != NULL) {
        va_start(args, format);
        vfprintf(log, format, args);
        va_end(args);
        fprintf(log, "\n");
        fflush(log);
    }
}

/* Spiderman */
JNIEXPORT void JNICALL PKG(Spiderman, nativeonTrackballEvent)(JNIEnv *env, jclass cls, jint action)
{ SAY("nativeonTrackballEvent(%d)", action); }

JNIEXPORT void JNICALL PKG(Spiderman, nativeGameInit)(JNIEnv *env, jclass cls)
{ SAY("nativeGameInit()"); }

JNIEXPORT void JNICALL PKG(Spiderman, nativeOrientation)(JNIEnv *env, jclass cls, jfloat x, jfloat y, jfloat z)
{ SAY("nativeOrientation(%g, %g, %g)", x, y, z); }

JNIEXPORT void JNICALL PKG(Spiderman, nativeAccelerator)(JNIEnv *env, jclass cls, jfloat x, jfloat y, jfloat z)
{ SAY("nativeAccelerator(%g, %g, %g)", x, y, z); }

JNIEXPORT jint JNICALL PKG(Spiderman, nativeCanInterrupt)(JNIEnv *env, jclass cls)
{ SAY("nativeCanInterrupt()"); return 1; }

static const char *chars(JNIEnv *env, jstring s)
{
    return s == NULL ? "null" : (*env)->GetStringUTFChars(env, s, NULL);
}

static void release(JNIEnv *env, jstring s, const char *c)
{
    if (s != NULL)
        (*env)->ReleaseStringUTFChars(env, s, c);
}

JNIEXPORT void JNICALL PKG(Spiderman, nativeGetInfo)(JNIEnv *env, jclass cls, jstring country, jstring imei, jstring vendor, jstring firmware)
{
    const char *c = chars(env, country), *i = chars(env, imei), *v = chars(env, vendor), *f = chars(env, firmware);
    SAY("nativeGetInfo(%s, %s, %s, %s)", c, i, v, f);
    release(env, country, c);
    release(env, imei, i);
    release(env, vendor, v);
    release(env, firmware, f);
}

JNIEXPORT void JNICALL PKG(Spiderman, nativeKeyDown)(JNIEnv *env, jclass cls, jint key)
{ SAY("nativeKeyDown(%d)", key); }

JNIEXPORT void JNICALL PKG(Spiderman, nativeKeyUp)(JNIEnv *env, jclass cls, jint key)
{ SAY("nativeKeyUp(%d)", key); }

/* GameGLSurfaceView */
JNIEXPORT void JNICALL PKG(GameGLSurfaceView, nativePause)(JNIEnv *env, jclass cls, jint id)
{ SAY("nativePause(%d)", id); }

JNIEXPORT void JNICALL PKG(GameGLSurfaceView, nativeResume)(JNIEnv *env, jclass cls, jint id)
{ SAY("nativeResume(%d)", id); }

JNIEXPORT void JNICALL PKG(GameGLSurfaceView, nativeOnTouch)(JNIEnv *env, jclass cls, jint action, jint x, jint y, jint pointerId)
{ SAY("nativeOnTouch(%d, %d, %d, %d)", action, x, y, pointerId); }

/* GameRenderer */
JNIEXPORT void JNICALL PKG(GameRenderer, nativeRendererGetJNIEnv)(JNIEnv *env, jobject self)
{ SAY("nativeRendererGetJNIEnv()"); }

JNIEXPORT void JNICALL PKG(GameRenderer, nativeRendererInit)(JNIEnv *env, jclass cls, jint mode, jint phoneType)
{ SAY("nativeRendererInit(%d, %d)", mode, phoneType); }

JNIEXPORT void JNICALL PKG(GameRenderer, nativeResize)(JNIEnv *env, jclass cls, jint width, jint height)
{ SAY("nativeResize(%d, %d)", width, height); }

JNIEXPORT void JNICALL PKG(GameRenderer, nativeUpdateAndRender)(JNIEnv *env, jclass cls)
{ SAY("nativeUpdateAndRender()"); }

JNIEXPORT void JNICALL PKG(GameRenderer, nativeDone)(JNIEnv *env, jclass cls)
{ SAY("nativeDone()"); }

JNIEXPORT void JNICALL PKG(GameRenderer, nativeRender)(JNIEnv *env, jclass cls)
{ SAY("nativeRender()"); }

/* GLMediaPlayer */
JNIEXPORT void JNICALL PKG(GLMediaPlayer, nativeInit)(JNIEnv *env, jclass cls)
{ SAY("nativeInit()"); }

JNIEXPORT jint JNICALL PKG(GLMediaPlayer, nativeGetTotalSounds)(JNIEnv *env, jclass cls)
{ SAY("nativeGetTotalSounds() = %d", TOTAL_SOUNDS); return TOTAL_SOUNDS; }

JNIEXPORT jint JNICALL PKG(GLMediaPlayer, nativeGetBGMCount)(JNIEnv *env, jclass cls)
{ SAY("nativeGetBGMCount() = %d", BGM_COUNT); return BGM_COUNT; }

JNIEXPORT jint JNICALL PKG(GLMediaPlayer, nativeGetSFXCount)(JNIEnv *env, jclass cls)
{ SAY("nativeGetSFXCount() = %d", SFX_COUNT); return SFX_COUNT; }

JNIEXPORT jint JNICALL PKG(GLMediaPlayer, nativeGetVFXCount)(JNIEnv *env, jclass cls)
{ SAY("nativeGetVFXCount() = %d", VFX_COUNT); return VFX_COUNT; }
