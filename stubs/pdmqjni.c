/*
 * Stand-in for pdmqjni, the maker's native bridge to the Windows registry,
 * which can't be had here. It keeps the registry in plain files: the root is
 * the folder named by SLOGIN_REGISTRY (default: ~/.slogin_registry), a key is
 * a folder under it (its '\' parts are sub-folders), and a value is a file in
 * that folder holding its data as text (a multi-string value one string a line).
 * The set, add and delete calls return 0 on success and non-zero on failure.
 */
#define _XOPEN_SOURCE 700
#include <jni.h>
#include <dirent.h>
#include <ftw.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>

/* The file path of a key, or of a value in it when name is not NULL. */
static void regPath(JNIEnv *env, jstring key, jstring name, char *path, size_t size)
{
    const char *root = getenv("SLOGIN_REGISTRY");
    const char *k = (*env)->GetStringUTFChars(env, key, NULL);
    char *p;
    if (root != NULL && root[0] != '\0')
        snprintf(path, size, "%s/%s", root, k);
    else
        snprintf(path, size, "%s/.slogin_registry/%s", getenv("HOME"), k);
    (*env)->ReleaseStringUTFChars(env, key, k);
    if (name != NULL) {
        const char *n = (*env)->GetStringUTFChars(env, name, NULL);
        strncat(path, "/", size - strlen(path) - 1);
        strncat(path, n, size - strlen(path) - 1);
        (*env)->ReleaseStringUTFChars(env, name, n);
    }
    for (p = path; *p; p++)
        if (*p == '\\')
            *p = '/';
}

static int isDir(const char *path)
{
    struct stat st;
    return stat(path, &st) == 0 && S_ISDIR(st.st_mode);
}

/* The whole file, NUL-terminated, or NULL; the caller frees it. */
static char *readFile(const char *path)
{
    FILE *f = fopen(path, "rb");
    char *data;
    long len;
    if (f == NULL)
        return NULL;
    fseek(f, 0, SEEK_END);
    len = ftell(f);
    rewind(f);
    data = malloc(len + 1);
    len = (long) fread(data, 1, len, f);
    data[len] = '\0';
    fclose(f);
    return data;
}

/* Writes the value's file; the key's folder must exist. */
static int writeValue(JNIEnv *env, jstring key, jstring value, const char *data)
{
    char path[4096];
    FILE *f;
    regPath(env, key, NULL, path, sizeof path);
    if (!isDir(path))
        return 1;
    regPath(env, key, value, path, sizeof path);
    f = fopen(path, "wb");
    if (f == NULL)
        return 1;
    fputs(data, f);
    return fclose(f) != 0;
}

static void addElement(JNIEnv *env, jobject vec, const char *s)
{
    jclass cls = (*env)->GetObjectClass(env, vec);
    jmethodID add = (*env)->GetMethodID(env, cls, "addElement", "(Ljava/lang/Object;)V");
    jstring str = (*env)->NewStringUTF(env, s);
    (*env)->CallVoidMethod(env, vec, add, str);
    (*env)->DeleteLocalRef(env, str);
    (*env)->DeleteLocalRef(env, cls);
}

/* Adds the names of the key's sub-keys (dirs != 0) or values to names, and their data to datas. */
static int listKey(JNIEnv *env, jstring key, int dirs, jobject names, jobject datas)
{
    char path[4096], entry[8192];
    struct dirent *e;
    int count = 0;
    DIR *d;
    regPath(env, key, NULL, path, sizeof path);
    d = opendir(path);
    if (d == NULL)
        return 0;
    while ((e = readdir(d)) != NULL) {
        if (e->d_name[0] == '.')
            continue;
        snprintf(entry, sizeof entry, "%s/%s", path, e->d_name);
        if (isDir(entry) != dirs)
            continue;
        addElement(env, names, e->d_name);
        if (datas != NULL) {
            char *data = readFile(entry);
            addElement(env, datas, data != NULL ? data : "");
            free(data);
        }
        count++;
    }
    closedir(d);
    return count;
}

JNIEXPORT jint JNICALL Java_slogin_base_Win32Registry_jniGetKeys
    (JNIEnv *env, jclass cls, jstring key, jobject vec)
{
    return listKey(env, key, 1, vec, NULL);
}

JNIEXPORT jint JNICALL Java_slogin_base_Win32Registry_jniGetValues
    (JNIEnv *env, jclass cls, jstring key, jobject nameVec, jobject dataVec)
{
    return listKey(env, key, 0, nameVec, dataVec);
}

JNIEXPORT jint JNICALL Java_slogin_base_Win32Registry_jniGetIntData
    (JNIEnv *env, jclass cls, jstring key, jstring value)
{
    char path[4096];
    char *data;
    jint result = 0;
    regPath(env, key, value, path, sizeof path);
    data = readFile(path);
    if (data != NULL)
        result = (jint) atol(data);
    free(data);
    return result;
}

JNIEXPORT jstring JNICALL Java_slogin_base_Win32Registry_jniGetStringData
    (JNIEnv *env, jclass cls, jstring key, jstring value)
{
    char path[4096];
    char *data;
    jstring result = NULL;
    regPath(env, key, value, path, sizeof path);
    data = readFile(path);
    if (data != NULL)
        result = (*env)->NewStringUTF(env, data);
    free(data);
    return result;
}

JNIEXPORT jstring JNICALL Java_slogin_base_Win32Registry_jniGetMultiStringData
    (JNIEnv *env, jclass cls, jstring key, jstring value, jobject vec)
{
    char path[4096];
    char *data, *line;
    jstring result = NULL;
    regPath(env, key, value, path, sizeof path);
    data = readFile(path);
    if (data == NULL)
        return NULL;
    result = (*env)->NewStringUTF(env, data);
    for (line = strtok(data, "\n"); line != NULL; line = strtok(NULL, "\n"))
        addElement(env, vec, line);
    free(data);
    return result;
}

JNIEXPORT jint JNICALL Java_slogin_base_Win32Registry_jniSetMultiStringData
    (JNIEnv *env, jclass cls, jstring key, jstring value, jobjectArray data)
{
    jsize i, n = (*env)->GetArrayLength(env, data);
    size_t len = 1;
    char *text;
    int result;
    for (i = 0; i < n; i++) {
        jstring s = (jstring) (*env)->GetObjectArrayElement(env, data, i);
        len += (*env)->GetStringUTFLength(env, s) + 1;
        (*env)->DeleteLocalRef(env, s);
    }
    text = calloc(len, 1);
    for (i = 0; i < n; i++) {
        jstring s = (jstring) (*env)->GetObjectArrayElement(env, data, i);
        const char *c = (*env)->GetStringUTFChars(env, s, NULL);
        strcat(text, c);
        strcat(text, "\n");
        (*env)->ReleaseStringUTFChars(env, s, c);
        (*env)->DeleteLocalRef(env, s);
    }
    result = writeValue(env, key, value, text);
    free(text);
    return result;
}

JNIEXPORT jint JNICALL Java_slogin_base_Win32Registry_jniSetStringData
    (JNIEnv *env, jclass cls, jstring key, jstring value, jstring sData)
{
    const char *c = (*env)->GetStringUTFChars(env, sData, NULL);
    int result = writeValue(env, key, value, c);
    (*env)->ReleaseStringUTFChars(env, sData, c);
    return result;
}

JNIEXPORT jint JNICALL Java_slogin_base_Win32Registry_jniSetIntData
    (JNIEnv *env, jclass cls, jstring key, jstring value, jint iData)
{
    char text[16];
    snprintf(text, sizeof text, "%d", (int) iData);
    return writeValue(env, key, value, text);
}

/* Adds the key and any of its parents that are missing. */
JNIEXPORT jint JNICALL Java_slogin_base_Win32Registry_jniAddKey
    (JNIEnv *env, jclass cls, jstring key)
{
    char path[4096];
    char *p;
    regPath(env, key, NULL, path, sizeof path);
    for (p = path + 1; *p; p++) {
        if (*p == '/') {
            *p = '\0';
            mkdir(path, 0700);
            *p = '/';
        }
    }
    mkdir(path, 0700);
    return !isDir(path);
}

static int removeEntry(const char *path, const struct stat *st, int flag, struct FTW *ftw)
{
    return remove(path);
}

/* Deletes the sub-key with its values and sub-keys. */
JNIEXPORT jint JNICALL Java_slogin_base_Win32Registry_jniDeleteKey
    (JNIEnv *env, jclass cls, jstring key, jstring subkey)
{
    char path[4096];
    regPath(env, key, subkey, path, sizeof path);
    if (!isDir(path))
        return 1;
    return nftw(path, removeEntry, 16, FTW_DEPTH | FTW_PHYS) != 0;
}

JNIEXPORT jint JNICALL Java_slogin_base_Win32Registry_jniDeleteValue
    (JNIEnv *env, jclass cls, jstring key, jstring value)
{
    char path[4096];
    regPath(env, key, value, path, sizeof path);
    return isDir(path) || remove(path) != 0;
}

JNIEXPORT jboolean JNICALL Java_slogin_base_Win32Registry_jniDoesKeyExist
    (JNIEnv *env, jclass cls, jstring key)
{
    char path[4096];
    regPath(env, key, NULL, path, sizeof path);
    return isDir(path) ? JNI_TRUE : JNI_FALSE;
}
