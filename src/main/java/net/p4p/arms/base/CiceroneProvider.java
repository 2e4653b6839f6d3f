package net.p4p.arms.base;

final class CiceroneProvider extends h.t.d.h_2<n.a.a.b_2<n.a.a.f_2>> implements h.t.c.a_2<n.a.a.b_2<n.a.a.f_2>> {
    public static final CiceroneProvider INSTANCE = new CiceroneProvider();

    CiceroneProvider() {
        super(0);
    }

    @Override
    public final n.a.a.b_2<n.a.a.f_2> b() {
        return n.a.a.b_2.c();
    }
}
