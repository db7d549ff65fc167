/*
 * Stand-in for the game's native plugin libfatapptrunk-unityplugin (not rebuilt here). Each native
 * method records its call and arguments in UnityPlayer.messages and returns; AdapterModule.c
 * answers the is-enabled (6) and is-ready (7) queries with {Boolean.FALSE}.
 */
#include <jni.h>
#include <stdio.h>

static void record(JNIEnv *env, const char *text, jobject extra)
{
    jclass player = (*env)->FindClass(env, "com/unity3d/player/UnityPlayer");
    jfieldID field = (*env)->GetStaticFieldID(env, player, "messages", "Ljava/util/List;");
    jobject list = (*env)->GetStaticObjectField(env, player, field);
    jstring line = (*env)->NewStringUTF(env, text);
    if (extra != NULL)
    {
        jclass string = (*env)->FindClass(env, "java/lang/String");
        jmethodID concat = (*env)->GetMethodID(env, string, "concat", "(Ljava/lang/String;)Ljava/lang/String;");
        line = (jstring)(*env)->CallObjectMethod(env, line, concat, extra);
        line = (jstring)(*env)->CallObjectMethod(env, line, concat, (*env)->NewStringUTF(env, ")"));
    }
    jclass listClass = (*env)->FindClass(env, "java/util/List");
    jmethodID add = (*env)->GetMethodID(env, listClass, "add", "(Ljava/lang/Object;)Z");
    (*env)->CallBooleanMethod(env, list, add, line);
}

JNIEXPORT void JNICALL Java_com_welletec_fatapptrunk_NativeBridge_00024NativeRunnable_a(JNIEnv *env, jclass cls, jlong reference)
{
    char text[96];
    snprintf(text, sizeof text, "native NativeRunnable.a(%lld)", (long long)reference);
    record(env, text, NULL);
}

JNIEXPORT void JNICALL Java_com_welletec_fatapptrunk_lifecycle_SimpleNativeLifecycleActor_a(JNIEnv *env, jclass cls, jlong handle, jint event)
{
    char text[96];
    snprintf(text, sizeof text, "native SimpleNativeLifecycleActor.a(%lld, %d)", (long long)handle, (int)event);
    record(env, text, NULL);
}

JNIEXPORT jobjectArray JNICALL Java_com_welletec_android_modules_AdapterModule_c(JNIEnv *env, jobject module, jint message, jobjectArray args)
{
    char text[96];
    snprintf(text, sizeof text, "native AdapterModule.c(%d, ", (int)message);
    jclass arrays = (*env)->FindClass(env, "java/util/Arrays");
    jmethodID deepToString = (*env)->GetStaticMethodID(env, arrays, "deepToString", "([Ljava/lang/Object;)Ljava/lang/String;");
    record(env, text, (*env)->CallStaticObjectMethod(env, arrays, deepToString, args));

    if (message != 6 && message != 7)
    {
        return NULL;
    }
    jclass booleanClass = (*env)->FindClass(env, "java/lang/Boolean");
    jfieldID falseField = (*env)->GetStaticFieldID(env, booleanClass, "FALSE", "Ljava/lang/Boolean;");
    jobjectArray result = (*env)->NewObjectArray(env, 1, (*env)->FindClass(env, "java/lang/Object"), NULL);
    (*env)->SetObjectArrayElement(env, result, 0, (*env)->GetStaticObjectField(env, booleanClass, falseField));
    return result;
}

JNIEXPORT void JNICALL Java_com_welletec_android_modules_CrossPromo_c(JNIEnv *env, jclass cls, jint response, jint value)
{
    char text[96];
    snprintf(text, sizeof text, "native CrossPromo.c(%d, %d)", (int)response, (int)value);
    record(env, text, NULL);
}

JNIEXPORT void JNICALL Java_com_welletec_android_modules_FFMessageIntercept_c(JNIEnv *env, jclass cls, jint response, jint value)
{
    char text[96];
    snprintf(text, sizeof text, "native FFMessageIntercept.c(%d, %d)", (int)response, (int)value);
    record(env, text, NULL);
}
