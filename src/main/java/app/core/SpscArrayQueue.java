/*
 * Bounded single-producer single-consumer queue held in a power-of-two ring of atomic slots, where
 * a null slot means free. offer writes a slot and then advances the producer index; poll reads a
 * slot and advances the consumer index. Both publish with lazySet. Only one thread may call offer
 * and only one may call poll, because producerLookAhead and the index updates are unsynchronized.
 * The producer tests for a full ring only occasionally, by probing a slot further ahead.
 */
package app.core;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SpscArrayQueue<E> extends AtomicReferenceArray<E> implements BoundedQueue<E> {
    private static final Integer LOOKAHEAD_STEP_LIMIT = Integer.getInteger("jctools.spsc.max.lookahead.step", 4096);
    private int lookAheadStep;
    private AtomicLong consumerIndex;
    private AtomicLong producerIndex;
    private int mask;
    private long producerLookAhead;

    /**
     * Example: capacity = 5 gives 1 << (32 - 29) = 8 slots; capacity = 1 gives 1 slot.
     */
    public SpscArrayQueue(final int capacity) {
        // capacity rounded up to the next power of two
        super(1 << 32 - Integer.numberOfLeadingZeros(capacity - 1));
        this.producerIndex = new AtomicLong();
        this.consumerIndex = new AtomicLong();
        // The length is a power of two, so index & mask equals index modulo length; with 8 slots,
        // index 13 maps to slot 5.
        this.mask = -1 + this.length();
        // Capped at the limit; for capacity below 4 it is 0, so only the current slot is checked.
        this.lookAheadStep = Math.min(capacity / 4, LOOKAHEAD_STEP_LIMIT.intValue());
    }

    @Override
    public final boolean offer(final E e) {
        if (e == null) {
            throw new NullPointerException("Null is not a valid element");
        }
        final int mask = this.mask;
        final long index = this.producerIndex.get();
        final int offset = (int)index & mask;
        // If the slot lookAheadStep ahead is free, every slot up to it is free too, because the
        // consumer empties slots in order. Offers up to that index then skip the check; otherwise
        // only the current slot decides.
        if (index >= this.producerLookAhead) {
            // look ahead so the full-check is not needed on every offer
            final long lookAheadIndex = this.lookAheadStep + index;
            if (this.get(mask & (int)lookAheadIndex) == null) {
                this.producerLookAhead = lookAheadIndex;
            }
            else if (this.get(offset) != null) {
                return false;
            }
        }
        this.lazySet(offset, e);
        this.producerIndex.lazySet(index + 1L);
        return true;
    }

    @Override
    public final E poll() {
        final long index = this.consumerIndex.get();
        final int offset = (int)index & this.mask;
        final E element = this.get(offset);
        // A null slot means nothing has been published here yet, so from the consumer's view the
        // queue is empty.
        if (element == null) {
            return null;
        }
        this.consumerIndex.lazySet(index + 1L);
        this.lazySet(offset, null);
        return element;
    }

    @Override
    public final boolean isEmpty() {
        return this.producerIndex.get() == this.consumerIndex.get();
    }

    @Override
    public final void clear() {
        // Loops until a poll finds nothing and the two indices match.
        while (this.poll() != null || !this.isEmpty()) {
        }
    }
}
