/*
 * Exposes Windows registry reads, writes and deletions to Java as static methods that delegate to
 * native functions. The static block loads the pdmqjni library once, when the class is first
 * initialized, and ignores a failure; each native method then throws UnsatisfiedLinkError when
 * first called. Read methods return results as Vectors, while write and delete methods pass the
 * native int result straight back.
 */
package slogin.base;

import java.util.Vector;

public final class Win32Registry
{
    static {
        try {
            System.loadLibrary("pdmqjni");
        } catch (Throwable e) { /* load failure is ignored */ }
    }

    public static final Vector getKeys(String key)
    {
        Vector vec = new Vector();
        // The native call fills vec in place and its int result is discarded, so a caller only
        // sees the Vector contents.
        jniGetKeys(key, vec);
        return vec;
    }

    public static final boolean doesKeyExist(String key)
    {
        return jniDoesKeyExist(key);
    }

    public static final Vector getValues(String key)
    {
        Vector nameVec = new Vector();
        Vector dataVec = new Vector();
        // The native call fills the two Vectors in parallel and returns the pair count. A count of
        // zero or less yields an empty result, and each index i pairs nameVec element i with
        // dataVec element i in one RegData.
        int num = jniGetValues(key, nameVec, dataVec);
        Vector returnVec = new Vector();
        for (int i=0 ; i < num ; i++)
            returnVec.addElement(new RegData((String) nameVec.elementAt(i),
                (String) dataVec.elementAt(i)));
        return returnVec;
    }

    public static final int getIntData(String key, String value)
    {
        return jniGetIntData(key, value);
    }

    public static final String getStringData(String key, String value)
    {
        return jniGetStringData(key, value);
    }

    public static final Vector getMultiStringData(String key, String value)
    {
        Vector vec = new Vector();
        // The String returned by the native call is discarded; the strings arrive through vec.
        jniGetMultiStringData(key, value, vec);
        return vec;
    }

    public static final int setMultiStringData(String key, String value, String[] data)
    {
        return jniSetMultiStringData(key, value, data);
    }

    public static final int setStringData(String key, String value, String data)
    {
        return jniSetStringData(key, value, data);
    }

    public static final int setIntData(String key, String value, int data)
    {
        return jniSetIntData(key, value, data);
    }

    public static final int addKey(String key)
    {
        return jniAddKey(key);
    }

    public static final int deleteKey(String key, String subkey)
    {
        return jniDeleteKey(key, subkey);
    }

    public static final int deleteValue(String key, String value)
    {
        return jniDeleteValue(key, value);
    }

    private static final native int jniGetKeys(String key, Vector vec);
    private static final native int jniGetValues(String key, Vector nameVec,
        Vector dataVec);
    private static final native int jniGetIntData(String key, String value);
    private static final native String jniGetStringData(String key,
        String value);
    private static final native String jniGetMultiStringData(String key,
        String value, Vector vec);
    private static final native int jniSetMultiStringData(String key,
        String value, String[] data);
    private static final native int jniSetStringData(String key, String value,
        String sData);
    private static final native int jniSetIntData(String key, String value,
        int iData);
    private static final native int jniAddKey(String key);
    private static final native int jniDeleteKey(String key, String subkey);
    private static final native int jniDeleteValue(String key, String value);
    private static final native boolean jniDoesKeyExist(String key);
}
