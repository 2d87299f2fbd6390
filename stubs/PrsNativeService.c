/*
 * Stand-in for the native library that util.PrsNativeService loads. The maker's library cannot
 * be had; this one gives the three calls what their callers need:
 *  - Service2: the database key, the hex text of the SHA-256 digest of its input (same input,
 *    same key, on every machine). The input is taken as it is, not decoded.
 *  - Service1: the licence server's answer, which is always a refusal ("FALSE").
 *  - resetString: a Java string cannot be changed in place, so nothing is wiped here.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT jstring JNICALL Java_util_PrsNativeService_Service1(JNIEnv *env, jobject self, jstring input)
{
	return (*env)->NewStringUTF(env, "FALSE");
}

JNIEXPORT jbyteArray JNICALL Java_util_PrsNativeService_Service2(JNIEnv *env, jobject self, jstring input)
{
	/* the digest is taken through java.security.MessageDigest */
	jclass mdClass = (*env)->FindClass(env, "java/security/MessageDigest");
	jmethodID getInstance = (*env)->GetStaticMethodID(env, mdClass, "getInstance",
			"(Ljava/lang/String;)Ljava/security/MessageDigest;");
	jmethodID digest = (*env)->GetMethodID(env, mdClass, "digest", "([B)[B");
	jclass strClass = (*env)->FindClass(env, "java/lang/String");
	jmethodID getBytes = (*env)->GetMethodID(env, strClass, "getBytes", "()[B");

	jobject md = (*env)->CallStaticObjectMethod(env, mdClass, getInstance, (*env)->NewStringUTF(env, "SHA-256"));
	if ((*env)->ExceptionCheck(env) || input == NULL)
		return NULL;
	jbyteArray data = (jbyteArray) (*env)->CallObjectMethod(env, input, getBytes);
	jbyteArray hash = (jbyteArray) (*env)->CallObjectMethod(env, md, digest, data);
	if ((*env)->ExceptionCheck(env))
		return NULL;

	jsize len = (*env)->GetArrayLength(env, hash);
	jbyte bytes[64];
	char hex[129];
	(*env)->GetByteArrayRegion(env, hash, 0, len, bytes);
	for (jsize i = 0; i < len; i++)
		sprintf(hex + 2 * i, "%02x", (unsigned char) bytes[i]);

	jbyteArray key = (*env)->NewByteArray(env, 2 * len);
	(*env)->SetByteArrayRegion(env, key, 0, 2 * len, (const jbyte *) hex);
	return key;
}

JNIEXPORT void JNICALL Java_util_PrsNativeService_resetString(JNIEnv *env, jobject self, jstring value)
{
	/* nothing to wipe: the string's characters are not reachable for writing */
}
