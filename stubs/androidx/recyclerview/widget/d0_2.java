// Stand-in for a small library holder class: carries one object in field a (the renderer keeps
// its capture callbacks in it).
package androidx.recyclerview.widget;

public class d0_2 {
    public Object a;

    public d0_2(Object a) {
        this.a = a;
    }
}
