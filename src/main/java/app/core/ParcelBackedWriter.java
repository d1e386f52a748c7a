/*
 * Adapts an android.os.Parcel to VersionedParcel. Each written field is laid out as a size int, a
 * key int and the payload: setOutputField reserves the size slot and writes the key, and
 * closeField backfills the size, which stays 0 until then. readField walks the entries from
 * readPosition toward endPosition, hopping by each stored size until it meets the requested key,
 * and after reading that entry leaves the Parcel at its payload. Value reads and writes go
 * straight to the Parcel, and createSubParcel builds a nested instance over the same Parcel and
 * caches.
 */
package app.core;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;
import androidx.versionedparcelable.VersionedParcel;

import java.lang.reflect.Method;

public final class ParcelBackedWriter extends VersionedParcel {
    /**
     * Start offset of each opened field by key, read back by closeField; reopening a key
     * overwrites its entry.
     */
    private final SparseIntArray positions = new SparseIntArray();
    private final Parcel parcel;
    private final String prefix;
    /**
     * Together with startPosition this forms the read window: readField never starts an entry at
     * or past endPosition.
     */
    private final int endPosition;
    private final int startPosition;
    /**
     * Key of the field being written; -1 means no field has been opened.
     */
    private int currentKey = -1;
    /**
     * Offset of the next unread entry header; it advances by each entry's stored size.
     */
    private int readPosition = 0;
    /**
     * Key of the last entry readField read, or -1 before any read.
     */
    private int lastKey = -1;

    /**
     * Covers the Parcel from its current position to its data size, with fresh caches and an empty
     * prefix.
     */
    public ParcelBackedWriter( final Parcel parcel ) {
        this(
                parcel,
                parcel.dataPosition(),
                parcel.dataSize(),
                "",
                new ArrayMap<String, Method>(),
                new ArrayMap<String, Method>(),
                new ArrayMap<String, Class>()
        );
    }

    private ParcelBackedWriter( final Parcel parcel, final int start, final int end, final String prefix, final ArrayMap<String, Method> methodMap, final ArrayMap<String, Method> fieldMap, final ArrayMap<String, Class> classMap ) {
        super(methodMap, fieldMap, classMap );
        this.parcel = parcel;
        this.startPosition = start;
        this.endPosition = end;
        this.readPosition = this.startPosition;
        this.prefix = prefix;
    }

    @Override
    public boolean readField(final int key) {
        if ( this.readPosition < this.endPosition ) {
            while ((this.lastKey != key) && ((String.valueOf(this.lastKey)).compareTo(String.valueOf(key)) <= 0)) {
                this.parcel.setDataPosition(this.readPosition);
                final int entrySize = this.parcel.readInt();
                this.lastKey = this.parcel.readInt();
                // entrySize includes the size and key ints, so readPosition lands on the next
                // entry's header while the Parcel itself stays just after the key.
                this.readPosition += entrySize;
                if (this.readPosition >= this.endPosition) {
                    return this.lastKey == key;
                }
            }
            if (this.lastKey == key) return true;
        }
        return this.lastKey == key;
    }

    @Override
    public void setOutputField(final int key ) {
        closeField();
        this.currentKey = key;
        positions.put(key, parcel.dataPosition());
        parcel.writeInt(0);
        parcel.writeInt(key);
    }

    @Override
    public void closeField() {
        if( this.currentKey >= 0 ) {
            final int start = positions.get(currentKey);
            final int end = parcel.dataPosition();
            parcel.setDataPosition(start);
            parcel.writeInt(end - start);
            parcel.setDataPosition(end);
        }
    }

    @Override
    protected VersionedParcel createSubParcel() {
        return new ParcelBackedWriter(
                this.parcel,
                this.parcel.dataPosition(),
                this.readPosition == this.startPosition ? this.endPosition : this.readPosition,
                prefix + "  ",
                this.mReadCache,
                this.mWriteCache,
                this.mParcelizerCache
        );
    }

    @Override
    public void writeByteArray(final byte[] array) {
        if( array != null ) {
            parcel.writeInt(array.length);
            parcel.writeByteArray(array);
        } else {
            parcel.writeInt(-1);
        }
    }

    @Override
    public void writeInt(final int value) {
        parcel.writeInt(value);
    }

    @Override
    public void writeString(final String string) {
        parcel.writeString(string);
    }

    @Override
    public void writeParcelable(final Parcelable parcelable) {
        parcel.writeParcelable(parcelable, 0);
    }

    @Override
    public void writeBoolean(final boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }
    @Override
    protected void writeCharSequence(final CharSequence charSequence) {
        TextUtils.writeToParcel(charSequence, parcel, 0);
    }

    @Override
    protected CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
    }

    @Override
    public int readInt() {
        return parcel.readInt();
    }

    @Override
    public String readString() {
        return parcel.readString();
    }

    @Override
    public byte[] readByteArray() {
        final int len = parcel.readInt();
        if( len >= 0 ) {
            final byte[] array = new byte[len];
            parcel.readByteArray(array);
            return array;
        } else {
            return null;
        }
    }

    @Override
    public <T extends Parcelable> T readParcelable() {
        return parcel.readParcelable(getClass().getClassLoader());
    }

    @Override
    public boolean readBoolean() {
        return parcel.readInt() != 0;
    }

    @Override
    public void writeByteArray(final byte[] array, final int offset, final int length) {
        if( array != null ) {
            parcel.writeInt(array.length);
            parcel.writeByteArray(array, offset, length);
        } else {
            parcel.writeInt(-1);
        }
    }

    @Override
    public void writeLong(final long value) {
        parcel.writeLong(value);
    }

    @Override
    public void writeFloat(final float value) {
        parcel.writeFloat(value);
    }

    @Override
    public void writeDouble(final double value) {
        parcel.writeDouble(value);
    }

    @Override
    public void writeStrongBinder(final IBinder binder) {
        parcel.writeStrongBinder(binder);
    }

    @Override
    public void writeStrongInterface(final IInterface value) {
        parcel.writeStrongInterface(value);
    }

    @Override
    public void writeBundle(final Bundle bundle) {
        parcel.writeBundle(bundle);
    }

    @Override
    public long readLong() {
        return parcel.readLong();
    }

    @Override
    public float readFloat() {
        return parcel.readFloat();
    }

    @Override
    public double readDouble() {
        return parcel.readDouble();
    }

    @Override
    public IBinder readStrongBinder() {
        return parcel.readStrongBinder();
    }

    @Override
    public Bundle readBundle() {
        return parcel.readBundle(getClass().getClassLoader());
    }
}
