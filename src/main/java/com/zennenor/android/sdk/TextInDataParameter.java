/*
 * Mutable holder with public fields: a transaction type taken from the nested TransactionType
 * codes 0 to 3, a camera, a time, and a data address with its length as longs.
 */
package com.zennenor.android.sdk;

public class TextInDataParameter {
    private static final String TAG = TextInDataParameter.class.getSimpleName();
    private static final boolean DEBUG_LOG = false;

    public static class TransactionType {
        public static final int TRANSACTION_BEGIN = 0;
        public static final int TRANSACTION_CONTINUE = 1;
        public static final int TRANSACTION_END = 2;
        public static final int TRANSACTION_COMPLETE = 3;
    }

    public int _type;
    public long _camera;
    public long _time;

    public long _lpData;
    public long _length;
}
