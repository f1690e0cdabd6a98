package app.rx;

import g.g_2;

public class RxTransformers {
    // 线程切换
    public static <T> g.d_2.c_2<T, T> computationToMain() {
        return new g.d_2.c_2<T, T>() {
            @Override
                public g.d_2<T> call(g.d_2<T> t) {
                    return t.U(g.r.a_2.c()).h0(g.r.a_2.c())
                            .G(g.l.c.a_2.b());
                }
            };
        }

    // 线程切换
    public static <T> g.d_2.c_2<T, T> mainToComputation() {
        // Same shape as computationToMain with the two schedulers swapped.
        return new g.d_2.c_2<T, T>() {
            @Override
            public g.d_2<T> call(g.d_2<T> t) {
                return t.U(g.l.c.a_2.b()).h0(g.l.c.a_2.b())
                        .G(g.r.a_2.c());
            }
        };
    }

    /**
     * The given scheduler is passed to both U and h0. G is always given g.l.c.a_2.b().
     */
    public static <T> g.d_2.c_2<T, T> onScheduler(final g_2 scheduler) {
        return new g.d_2.c_2<T, T>() {
            @Override
            public g.d_2<T> call(g.d_2<T> t) {
                return t.U(scheduler).h0(scheduler)
                        .G(g.l.c.a_2.b());
            }
        };
    }


}
