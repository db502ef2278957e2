/*
 * Stand-in for Flutter's Android embedding: the standard message codec. The stand-in messenger
 * hands objects over as they are, so it encodes nothing.
 */
package g.a.d.a;

public final class r {
    public static final r a = new r();

    private r() {
    }
}
