// Stand-in for Jedis 4.4.8's sorted-set Tuple under its moved package: a member with its score, taken from redis.clients.jedis.resps.Tuple.
package com.zoho.jedis.v448.resps;

import java.nio.charset.StandardCharsets;

public class Tuple {

    private final byte[] element;
    private final double score;

    public Tuple(byte[] element, double score) {
        this.element = element;
        this.score = score;
    }

    public Tuple(redis.clients.jedis.resps.Tuple tuple) {
        this(tuple.getBinaryElement(), tuple.getScore());
    }

    public String getElement() {
        return element == null ? null : new String(element, StandardCharsets.UTF_8);
    }

    public byte[] getBinaryElement() {
        return element;
    }

    public double getScore() {
        return score;
    }

    @Override
    public String toString() {
        return "[" + getElement() + "," + score + "]";
    }
}
