package a.d.a;

import java.util.Set;

/**
 * Subclasses supply a set of classes through c().
 */
public abstract class a_2 extends a.d.a.p.a_2 {

    public abstract Set<Class<?>> c();
}
