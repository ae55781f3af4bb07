/*
 * Stand-in for the native library xhdsdk, which the SDK loads but which is not part of this
 * source. It implements DesDeclaration's three natives with stand-in key bytes made for this
 * project (an 8-byte DES key, an 8-byte iv and the key chars of StringCodec); they are not the
 * product's keys.
 */
#include <jni.h>

static const jbyte KEY[8] = {0x53, 0x74, 0x61, 0x6e, 0x64, 0x49, 0x6e, 0x31};
static const jbyte IV[8] = {0x01, 0x23, 0x45, 0x67, 0x89 - 256, 0xab - 256, 0xcd - 256, 0xef - 256};
static const jchar CHARS[8] = {'s', 't', 'a', 'n', 'd', '-', 'i', 'n'};

static jbyteArray bytes(JNIEnv *env, const jbyte *src, jsize len) {
    jbyteArray out = (*env)->NewByteArray(env, len);
    (*env)->SetByteArrayRegion(env, out, 0, len, src);
    return out;
}

JNIEXPORT jbyteArray JNICALL Java_com_game_sdk_domain_DesDeclaration_getKeyValue(JNIEnv *env, jobject self) {
    return bytes(env, KEY, 8);
}

JNIEXPORT jbyteArray JNICALL Java_com_game_sdk_domain_DesDeclaration_getIv(JNIEnv *env, jobject self) {
    return bytes(env, IV, 8);
}

JNIEXPORT jcharArray JNICALL Java_com_game_sdk_domain_DesDeclaration_getK(JNIEnv *env, jobject self) {
    jcharArray out = (*env)->NewCharArray(env, 8);
    (*env)->SetCharArrayRegion(env, out, 0, 8, CHARS);
    return out;
}
