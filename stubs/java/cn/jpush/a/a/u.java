package cn.jpush.a.a;

import com.c.b.a.c;

/**
 * Stand-in for a push service packet body: plain holder of a number and two byte strings, built by v.
 */
public class u {
    public final long a;
    public final c b;
    public final c c;

    u(long a, c b, c c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    public static v j() {
        return new v();
    }
}
