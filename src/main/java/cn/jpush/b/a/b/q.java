package cn.jpush.b.a.b;

import cn.jpush.a.a.u;
import cn.jpush.a.a.v;

public class q extends k{

    @com.c.a.a.b.b
	String b;

    @com.c.a.a.b.b
	long a;

    @com.c.a.a.b.b
	String c;


    @Override
    final j a(long connId, String random) {
        // b and c are set only when non-null; a is always set first.
        v builder =  u.j().a(a);
        if(b != null) {
            builder.a(com.c.b.a.c.a(b));
        }
        if(c != null) {
            builder.b(com.c.b.a.c.a(c));
        }

        return new j(12,
        		1,connId, random, builder.a());
    }
}
