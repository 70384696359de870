/*
 * Stand-in for the game's native library (libgameshared, the Cocos2d-x game, not rebuilt here):
 * each native method of net.evdetix.SdkBridge reports its call and its arguments through
 * android.util.Log with the tag "gameshared".
 */
#include <jni.h>
#include <stdio.h>

static void report(JNIEnv *env, const char *line)
{
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	jstring tag = (*env)->NewStringUTF(env, "gameshared");
	jstring msg = (*env)->NewStringUTF(env, line);
	(*env)->CallStaticIntMethod(env, log, info, tag, msg);
	(*env)->DeleteLocalRef(env, msg);
	(*env)->DeleteLocalRef(env, tag);
	(*env)->DeleteLocalRef(env, log);
}

static void report_string(JNIEnv *env, const char *name, jstring value)
{
	char line[1024];
	const char *chars = value ? (*env)->GetStringUTFChars(env, value, NULL) : NULL;
	snprintf(line, sizeof line, "%s %s", name, chars ? chars : "null");
	if (chars)
		(*env)->ReleaseStringUTFChars(env, value, chars);
	report(env, line);
}

JNIEXPORT void JNICALL Java_net_evdetix_SdkBridge_TestCpp(JNIEnv *env, jclass cls)
{
	report(env, "TestCpp");
}

JNIEXPORT void JNICALL Java_net_evdetix_SdkBridge_CallBackPay(JNIEnv *env, jclass cls, jstring orderId)
{
	report_string(env, "CallBackPay", orderId);
}

JNIEXPORT void JNICALL Java_net_evdetix_SdkBridge_GPLoginCallback(JNIEnv *env, jclass cls)
{
	report(env, "GPLoginCallback");
}

JNIEXPORT void JNICALL Java_net_evdetix_SdkBridge_PaymentCanceled(JNIEnv *env, jclass cls)
{
	report(env, "PaymentCanceled");
}

JNIEXPORT void JNICALL Java_net_evdetix_SdkBridge_openJuhua(JNIEnv *env, jclass cls)
{
	report(env, "openJuhua");
}

JNIEXPORT void JNICALL Java_net_evdetix_SdkBridge_CloseWebViewAnnouncement(JNIEnv *env, jclass cls)
{
	report(env, "CloseWebViewAnnouncement");
}

JNIEXPORT void JNICALL Java_net_evdetix_SdkBridge_FBLoginLogoutCallback(JNIEnv *env, jclass cls, jboolean loggedIn)
{
	report(env, loggedIn ? "FBLoginLogoutCallback true" : "FBLoginLogoutCallback false");
}

JNIEXPORT void JNICALL Java_net_evdetix_SdkBridge_showReleaseLog(JNIEnv *env, jclass cls, jstring log)
{
	report_string(env, "showReleaseLog", log);
}
