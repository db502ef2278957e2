/*
 * Stand-in for Flutter's Android embedding: the standard message codec. The stand-in messenger
 * hands objects over as they are, so it encodes nothing.
 */
package io.flutter.plugin.common;

public final class StandardMessageCodec {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();

    private StandardMessageCodec() {
    }
}
