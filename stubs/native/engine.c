/*
 * Stand-in for the game's native engine (libHotGameSDK, libSummonAttack): not the real engine.
 * The Maven build compiles this one file into both libraries. Every native method the Java code
 * declares is here: each writes its name and arguments to stderr and returns what the Java side
 * needs (the design size 960 x 640, GameInit 0). It renders nothing, runs no update and keeps no
 * game state; CreateNewAPK writes the new APK as a copy of the old one, because the patch format
 * belongs to the real engine.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>

/* Lines go to Java's System.err, so that a test can read what the engine was told. */
static JavaVM *vm;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *jvm, void *reserved)
{
	vm = jvm;
	return JNI_VERSION_1_6;
}

/* printf-like; collects a line per thread and prints it at its newline */
static void emit(const char *fmt, ...)
{
	static __thread char line[4096];
	size_t len = strlen(line);
	va_list ap;
	va_start(ap, fmt);
	vsnprintf(line + len, sizeof line - len, fmt, ap);
	va_end(ap);
	char *nl = strchr(line, '\n');
	if (!nl && strlen(line) < sizeof line - 1)
		return;
	if (nl)
		*nl = 0;
	JNIEnv *env = NULL;
	if (vm && (*vm)->GetEnv(vm, (void **)&env, JNI_VERSION_1_6) == JNI_OK) {
		jclass sys = (*env)->FindClass(env, "java/lang/System");
		jobject err = (*env)->GetStaticObjectField(env, sys,
			(*env)->GetStaticFieldID(env, sys, "err", "Ljava/io/PrintStream;"));
		jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, err), "println", "(Ljava/lang/String;)V");
		(*env)->CallVoidMethod(env, err, println, (*env)->NewStringUTF(env, line));
	} else {
		fprintf(stderr, "%s\n", line);
	}
	line[0] = 0;
}

#define STD_WIDTH 960
#define STD_HEIGHT 640

static void log_str(JNIEnv *env, const char *name, jstring s, const char *rest)
{
	const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
	emit("[engine] %s(%s%s\n", name, c ? c : "null", rest);
	if (c)
		(*env)->ReleaseStringUTFChars(env, s, c);
}

static void log_ints(JNIEnv *env, const char *name, jintArray a)
{
	jsize n = a ? (*env)->GetArrayLength(env, a) : 0;
	jint *v = a ? (*env)->GetIntArrayElements(env, a, NULL) : NULL;
	emit("[engine] %s([", name);
	for (jsize i = 0; i < n; i++)
		emit(i ? ", %d" : "%d", v[i]);
	emit("])\n");
	if (v)
		(*env)->ReleaseIntArrayElements(env, a, v, JNI_ABORT);
}

static void log_line(const char *line)
{
	emit("[engine] %s\n", line);
}

/* com.hg.game.HGMainActivity */

JNIEXPORT void JNICALL Java_com_hg_game_HGMainActivity_SetResPath(JNIEnv *env, jclass c, jstring dir)
{
	log_str(env, "SetResPath", dir, ")");
}

JNIEXPORT void JNICALL Java_com_hg_game_HGMainActivity_SetDeviceID(JNIEnv *env, jclass c, jstring id)
{
	log_str(env, "SetDeviceID", id, ")");
}

JNIEXPORT void JNICALL Java_com_hg_game_HGMainActivity_PostCmd(JNIEnv *env, jclass c, jint cmd, jint param)
{
	emit("[engine] PostCmd(%d, %d)\n", cmd, param);
}

JNIEXPORT void JNICALL Java_com_hg_game_HGMainActivity_OnTrigerYaoYiYao(JNIEnv *env, jclass c)
{
	log_line("OnTrigerYaoYiYao()");
}

JNIEXPORT void JNICALL Java_com_hg_game_HGMainActivity_SetClipText(JNIEnv *env, jclass c, jstring text)
{
	log_str(env, "SetClipText", text, ")");
}

JNIEXPORT void JNICALL Java_com_hg_game_HGMainActivity_NotifyPayResult(JNIEnv *env, jclass c, jint ret)
{
	emit("[engine] NotifyPayResult(%d)\n", ret);
}

/* com.hg.Framework.HGFrameworkActivity */

JNIEXPORT void JNICALL Java_com_hg_Framework_HGFrameworkActivity_UrlInit(JNIEnv *env, jclass c)
{
	log_line("UrlInit()");
}

JNIEXPORT void JNICALL Java_com_hg_Framework_HGFrameworkActivity_SetSDKType(JNIEnv *env, jclass c, jint type)
{
	emit("[engine] SetSDKType(%d)\n", type);
}

/* The real engine checks the update server here; the stand-in has no update to fetch. */
JNIEXPORT void JNICALL Java_com_hg_Framework_HGFrameworkActivity_StartGameUpdate(JNIEnv *env, jclass c)
{
	log_line("StartGameUpdate()");
}

JNIEXPORT jint JNICALL Java_com_hg_Framework_HGFrameworkActivity_GetSTDWidth(JNIEnv *env, jclass c)
{
	emit("[engine] GetSTDWidth() = %d\n", STD_WIDTH);
	return STD_WIDTH;
}

JNIEXPORT jint JNICALL Java_com_hg_Framework_HGFrameworkActivity_GetSTDHeight(JNIEnv *env, jclass c)
{
	emit("[engine] GetSTDHeight() = %d\n", STD_HEIGHT);
	return STD_HEIGHT;
}

JNIEXPORT void JNICALL Java_com_hg_Framework_HGFrameworkActivity_SetScreenRealWH(JNIEnv *env, jclass c, jint w, jint h)
{
	emit("[engine] SetScreenRealWH(%d, %d)\n", w, h);
}

/* com.hg.Framework.HGGLSurfaceView and HGRenderer */

JNIEXPORT void JNICALL Java_com_hg_Framework_HGGLSurfaceView_TouchEvent(JNIEnv *env, jclass c, jintArray info)
{
	log_ints(env, "TouchEvent", info);
}

JNIEXPORT void JNICALL Java_com_hg_Framework_HGRenderer_TouchEvent(JNIEnv *env, jclass c, jintArray info)
{
	log_ints(env, "HGRenderer.TouchEvent", info);
}

JNIEXPORT jint JNICALL Java_com_hg_Framework_HGRenderer_GameInit(JNIEnv *env, jclass c, jint w, jint h,
		jint orientation, jboolean alpha, jstring dir, jstring libdir)
{
	const char *d = dir ? (*env)->GetStringUTFChars(env, dir, NULL) : NULL;
	const char *l = libdir ? (*env)->GetStringUTFChars(env, libdir, NULL) : NULL;
	emit("[engine] GameInit(%d, %d, 0x%x, %s, %s, %s) = 0\n", w, h, orientation,
		alpha ? "true" : "false", d ? d : "null", l ? l : "null");
	if (d)
		(*env)->ReleaseStringUTFChars(env, dir, d);
	if (l)
		(*env)->ReleaseStringUTFChars(env, libdir, l);
	return 0;
}

JNIEXPORT void JNICALL Java_com_hg_Framework_HGRenderer_GameResize(JNIEnv *env, jclass c, jint w, jint h)
{
	emit("[engine] GameResize(%d, %d)\n", w, h);
}

/* Called every frame: only the first one is logged. */
JNIEXPORT void JNICALL Java_com_hg_Framework_HGRenderer_GameRender(JNIEnv *env, jclass c)
{
	static int frames = 0;
	if (frames++ == 0)
		log_line("GameRender() (first frame; later frames are not logged)");
}

JNIEXPORT void JNICALL Java_com_hg_Framework_HGRenderer_GameDestroy(JNIEnv *env, jclass c)
{
	log_line("GameDestroy()");
}

JNIEXPORT void JNICALL Java_com_hg_Framework_HGRenderer_nativeSetEditTextResult(JNIEnv *env, jclass c, jstring text)
{
	log_str(env, "nativeSetEditTextResult", text, ")");
}

/* com.hg.Framework.HGEditBoxDialog */

JNIEXPORT void JNICALL Java_com_hg_Framework_HGEditBoxDialog_SendInputFinish(JNIEnv *env, jclass c, jint result)
{
	emit("[engine] SendInputFinish(%d)\n", result);
}

/* com.hg.dynupdate.DYNUpdate */

JNIEXPORT void JNICALL Java_com_hg_dynupdate_DYNUpdate_CreateNewAPK(JNIEnv *env, jclass c, jstring oldApk,
		jstring patch, jstring newApk)
{
	const char *o = (*env)->GetStringUTFChars(env, oldApk, NULL);
	const char *p = (*env)->GetStringUTFChars(env, patch, NULL);
	const char *n = (*env)->GetStringUTFChars(env, newApk, NULL);
	emit("[engine] CreateNewAPK(%s, %s, %s)\n", o, p, n);
	FILE *in = fopen(o, "rb");
	FILE *out = in ? fopen(n, "wb") : NULL;
	if (out) {
		char buf[65536];
		size_t r;
		while ((r = fread(buf, 1, sizeof buf, in)) > 0)
			fwrite(buf, 1, r, out);
		fclose(out);
	}
	if (in)
		fclose(in);
	(*env)->ReleaseStringUTFChars(env, oldApk, o);
	(*env)->ReleaseStringUTFChars(env, patch, p);
	(*env)->ReleaseStringUTFChars(env, newApk, n);
}
