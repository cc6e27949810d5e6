package cn.jpush.a.a;

import com.c.b.a.c;

/**
 * Stand-in for the builder of the push service's u packet body: holds what it is given.
 */
public class v {
    private long mA;
    private c mB;
    private c mC;

    public v a(long value) {
        mA = value;
        return this;
    }

    public v a(c value) {
        mB = value;
        return this;
    }

    public v b(c value) {
        mC = value;
        return this;
    }

    public u a() {
        return new u(mA, mB, mC);
    }
}
