package cn.jpush.b.a.b;

public class r extends k{

    @com.c.a.a.b.b
	String b;

    @com.c.a.a.b.b
	long a;

    @com.c.a.a.b.b
	String c;

    @Override
    final j a(long connId, String random) {
        cn.jpush.a.a.k builder =  cn.jpush.a.a.j.j().a(a);
        if(b != null) {
            builder.a(com.c.b.a.c.a(b));
        }
        if(c != null) {
            builder.b(com.c.b.a.c.a(c));
        }

        return new j(7,
        		1, connId, random, builder.a());
    }
}
