package cn.jpush.b.a.b;

/**
 * Stand-in for the push service's packet: plain holder of its header values and body.
 */
public class j {
    public final int a;
    public final int b;
    public final long connId;
    public final String random;
    public final Object body;

    public j(int a, int b, long connId, String random, Object body) {
        this.a = a;
        this.b = b;
        this.connId = connId;
        this.random = random;
        this.body = body;
    }
}
