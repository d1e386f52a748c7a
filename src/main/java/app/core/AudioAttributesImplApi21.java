/*
 * Holds an AudioAttributes plus a legacy stream type that starts at -1. Equality, hashing and the
 * text form all come from the AudioAttributes alone, so two holders with equal attributes but
 * different stream types compare equal.
 */
package app.core;

import android.annotation.TargetApi;
import android.media.AudioAttributes;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class AudioAttributesImplApi21
{
    public AudioAttributes audioAttributes;
    public int legacyStreamType;

    public AudioAttributesImplApi21() {
        this.legacyStreamType = -1;
    }

    public int hashCode() {
        // audioAttributes must be set before hashing or comparing, since both dereference it.
        return this.audioAttributes.hashCode();
    }

    public boolean equals(Object object) {
        if (!(object instanceof AudioAttributesImplApi21)) {
            return false;
        }
        AudioAttributesImplApi21 other = (AudioAttributesImplApi21)object;
        return this.audioAttributes.equals(other.audioAttributes);
    }

    public String toString() {
        return new StringBuilder("AudioAttributesCompat: audioattributes=").append(this.audioAttributes).toString();
    }
}
