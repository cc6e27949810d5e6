package cn.jpush.a.a;

import com.c.b.a.c;

/**
 * Stand-in for the builder of the push service's j packet body: holds what it is given.
 */
public class k {
    private long mA;
    private c mB;
    private c mC;

    public k a(long value) {
        mA = value;
        return this;
    }

    public k a(c value) {
        mB = value;
        return this;
    }

    public k b(c value) {
        mC = value;
        return this;
    }

    public j a() {
        return new j(mA, mB, mC);
    }
}
