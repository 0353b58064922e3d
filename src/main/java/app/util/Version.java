/*
 * Describes one fixed version, exposed as CURRENT. Its integer code drives equality, hashing and
 * ordering, while toString always returns the text 2.2.0.
 */
package app.util;

import app.check.Checks;

public final class Version implements Comparable {
    public static final Version CURRENT = new Version();
    public final int code;

    public Version() {
        this.code = 131584;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Version)) {
            other = null;
        }
        Version otherVersion = (Version) other;
        if (otherVersion == null) {
            return false;
        }
        if (this.code == otherVersion.code) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.code;
    }

    public final String toString() {
        return "2.2.0";
    }

    @Override
    public final int compareTo(Object obj) {
        Version version = (Version) obj;
        Checks.checkNotNullParameter(version, "other");
        // Subtracting the codes gives a negative, zero or positive result. The only constructor
        // always sets the same code, so two instances always compare as zero.
        return this.code - version.code;
    }
}
