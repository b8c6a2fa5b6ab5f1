/*
 * Immutable name/value pair. The name is required and the value may be null. toString renders
 * "name" alone when the value is null and "name=value" otherwise, so ("a", "1") gives "a=1" in a
 * builder sized 1 + 1 + 1 = 3. equals compares names exactly and values null-safely. hashCode
 * chains both through LangUtils: 17 × 37 + name hash, then × 37 + value hash, where a null value
 * counts as 0. Equal pairs therefore hash alike. clone is a shallow Object copy, which Cloneable
 * permits.
 */
package com.lanlevan.vr.application.net.newnet;

import java.io.Serializable;

public class BasicNameValuePair
        implements Cloneable, Serializable {

    private static final long serialVersionUID = -6437800749411518984L;

    private final String name;
    private final String value;

    public BasicNameValuePair(final String name, final String value) {
        super();
        if (name == null) {
            throw new IllegalArgumentException(name + " may not be null");
        }
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }

    public String toString() {
        if (this.value == null) {
            return this.name;
        }
        final int len = this.name.length() + 1 + this.value.length();
        return new StringBuilder(len)
                .append(name)
                .append("=")
                .append(value)
                .toString();
    }

    public boolean equals(final Object object) {
        if (this == object) return true;
        if (object instanceof BasicNameValuePair) {
            final BasicNameValuePair that = (BasicNameValuePair) object;
            return this.name.equals(that.name)
                    && LangUtils.equals(this.value, that.value);
        } else {
            return false;
        }
    }

    public int hashCode() {
        int hash = LangUtils.HASH_SEED;
        hash = LangUtils.hashCode(hash, this.name);
        hash = LangUtils.hashCode(hash, this.value);
        return hash;
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

}
