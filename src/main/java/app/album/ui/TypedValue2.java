/*
 * Pairs a value with an integer type code. Each nested subclass fixes the code for its payload
 * type, and codes 1 through 11 are each used once, so readers can switch on type without checking
 * the value's class. Example: new StringListValue(list) carries type 5. Both fields are public and
 * can be changed after construction.
 */
package app.album.ui;

import java.util.List;

public abstract class TypedValue2<Data> {
    public Data value;
    public int type;

    public static class StringListValue extends TypedValue2<List<String>> {
        public StringListValue(List<String> list) {
            super(5, list);
        }
    }

    public static class StringValueA extends TypedValue2<String> {
        public StringValueA(String str) {
            super(11, str);
        }
    }

    public static class StringValueB extends TypedValue2<String> {
        public StringValueB(String str) {
            super(10, str);
        }
    }

    public static class StringValueC extends TypedValue2<String> {
        public StringValueC(String str) {
            super(8, str);
        }
    }

    public static class StringValueD extends TypedValue2<String> {
        public StringValueD(String str) {
            super(9, str);
        }
    }

    public static class StringValueE extends TypedValue2<String> {
        public StringValueE(String str) {
            super(7, str);
        }
    }

    public static class StringValueF extends TypedValue2<String> {
        public StringValueF(String str) {
            super(6, str);
        }
    }

    public static class LongValueC extends TypedValue2<Long> {
        public LongValueC(Long Long) {
            super(2, Long);
        }
    }

    /**
     * Stores the code and value as given; the code is not checked against Data, so only the
     * subclasses tie a code to a payload type.
     */
    public TypedValue2(int i, Data data) {
        this.value = data;
        this.type = i;
    }

    public static class LongValueA extends TypedValue2<Long> {
        public LongValueA(Long Long) {
            super(4, Long);
        }
    }

    public static class LongValueB extends TypedValue2<Long> {
        public LongValueB(Long Long) {
            super(3, Long);
        }
    }

    public static class BooleanValue extends TypedValue2<Boolean> {
        public BooleanValue(Boolean bool) {
            super(1, bool);
        }
    }
}
