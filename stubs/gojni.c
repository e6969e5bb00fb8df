/*
 * Stand-in for the native wallet core "gojni" behind melvoza.Melvoza (the real core is written in
 * another language, cannot be had here, and would outgrow all its callers). It implements Melvoza's
 * native methods, each answering with a text made from its own arguments: keys, signatures and
 * encodings are plain hex texts, not cryptography. The build compiles it with gcc into libgojni.so.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static char *last_key; /* the body of the key createPrivate made last, without its prefix */

static char *utf(JNIEnv *env, jstring s) {
    const char *chars = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
    char *copy = strdup(chars ? chars : "");
    if (chars) (*env)->ReleaseStringUTFChars(env, s, chars);
    return copy;
}

static char *hex(const char *text) {
    size_t n = strlen(text);
    char *out = malloc(2 * n + 1);
    for (size_t i = 0; i < n; i++) sprintf(out + 2 * i, "%02x", (unsigned char) text[i]);
    out[2 * n] = '\0';
    return out;
}

/* A new text from a printf format. */
static char *format(const char *pattern, ...) {
    va_list args, again;
    va_start(args, pattern);
    va_copy(again, args);
    int size = vsnprintf(NULL, 0, pattern, args) + 1;
    char *out = malloc(size);
    vsnprintf(out, size, pattern, again);
    va_end(again);
    va_end(args);
    return out;
}

/* A Java string from a text that this call frees. */
static jstring java(JNIEnv *env, char *owned) {
    jstring result = (*env)->NewStringUTF(env, owned);
    free(owned);
    return result;
}

static void on_success(JNIEnv *env, jobject callback, jstring result) {
    jclass type = (*env)->GetObjectClass(env, callback);
    jmethodID method = (*env)->GetMethodID(env, type, "onSuccess", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, callback, method, result);
}

JNIEXPORT void JNICALL Java_melvoza_Melvoza__1init(JNIEnv *env, jclass cls) {
    free(last_key);
    last_key = NULL;
}

/* "" is no error. */
JNIEXPORT jstring JNICALL Java_melvoza_Melvoza_init(JNIEnv *env, jclass cls, jobject entity) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_melvoza_Melvoza_createPrivate(JNIEnv *env, jclass cls, jstring input) {
    char *in = utf(env, input);
    free(last_key);
    last_key = hex(in);
    free(in);
    return java(env, format("PVT_%s", last_key));
}

JNIEXPORT jstring JNICALL Java_melvoza_Melvoza_requestPubKey(JNIEnv *env, jclass cls) {
    return java(env, last_key ? format("PUB_%s", last_key) : strdup(""));
}

/* A signature names the key body and the data; the public key has the same body as its private key. */
JNIEXPORT jstring JNICALL Java_melvoza_Melvoza_sign(JNIEnv *env, jclass cls, jstring data, jstring key) {
    char *d = utf(env, data), *k = utf(env, key), *h = hex(d);
    jstring result = java(env, format("SIG_%s_%s", strncmp(k, "PVT_", 4) ? k : k + 4, h));
    free(d); free(k); free(h);
    return result;
}

JNIEXPORT jstring JNICALL Java_melvoza_Melvoza_verifySign(JNIEnv *env, jclass cls, jstring data, jstring signature, jstring publicKey) {
    char *d = utf(env, data), *s = utf(env, signature), *p = utf(env, publicKey), *h = hex(d);
    const char *body = strncmp(p, "PUB_", 4) ? p : p + 4;
    char *expected = format("SIG_%s_%s", body, h);
    jstring result = (*env)->NewStringUTF(env, strcmp(expected, s) == 0 ? "true" : "false");
    free(d); free(s); free(p); free(h); free(expected);
    return result;
}

JNIEXPORT jstring JNICALL Java_melvoza_Melvoza_encodeParam(JNIEnv *env, jclass cls, jstring param) {
    char *p = utf(env, param);
    jstring result = java(env, hex(p));
    free(p);
    return result;
}

JNIEXPORT jstring JNICALL Java_melvoza_Melvoza_ethJsonToBinary(JNIEnv *env, jclass cls, jstring contract, jstring action, jstring json) {
    char *c = utf(env, contract), *a = utf(env, action), *j = utf(env, json), *h = hex(j);
    jstring result = java(env, format("%s::%s:%s", c, a, h));
    free(c); free(a); free(j); free(h);
    return result;
}

/* getBalance and getUnlockList answer once through the callback with what they were asked. */
static jstring answer(JNIEnv *env, const char *kind, jstring account, jstring contract, jstring symbol, jobject callback) {
    char *a = utf(env, account), *c = utf(env, contract), *s = utf(env, symbol);
    on_success(env, callback, java(env, format("{\"%s\":{\"account\":\"%s\",\"contract\":\"%s\",\"symbol\":\"%s\"}}", kind, a, c, s)));
    free(a); free(c); free(s);
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_melvoza_Melvoza_getBalance(JNIEnv *env, jclass cls, jstring account, jstring contract, jstring symbol, jobject callback) {
    return answer(env, "balance", account, contract, symbol, callback);
}

JNIEXPORT jstring JNICALL Java_melvoza_Melvoza_getUnlockList(JNIEnv *env, jclass cls, jstring account, jstring contract, jstring symbol, jobject callback) {
    return answer(env, "unlock_list", account, contract, symbol, callback);
}

JNIEXPORT jstring JNICALL Java_melvoza_Melvoza_getBindInfo(JNIEnv *env, jclass cls, jobject callback) {
    on_success(env, callback, java(env, format("{\"public_key\":\"%s%s\"}", last_key ? "PUB_" : "", last_key ? last_key : "")));
    return (*env)->NewStringUTF(env, "");
}
