package cn.jpush.a.a;

import com.c.b.a.c;

/**
 * Stand-in for a push service packet body: plain holder of a number and two byte strings, built by k.
 */
public class j {
    public final long a;
    public final c b;
    public final c c;

    j(long a, c b, c c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    public static k j() {
        return new k();
    }
}
