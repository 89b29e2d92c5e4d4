/*
 * Abstract subclass of a_2 whose subclasses must supply a set of classes through c.
 */
package a.d.a;

import a.d.a.p.a_2;

import java.util.Set;

public abstract class a extends a_2 {

    public abstract Set<Class<?>> c();
}
