package cn.jpush.b.a.b;

/**
 * Stand-in for the push service's request base: builds its packet for a connection.
 */
public abstract class k {
    abstract j a(long connId, String random);
}
