/*
 * Fixed UTC time zone with the ID "UTC". Every offset query returns 0, and both transition methods
 * return their argument unchanged, meaning there are no transitions. Any two UtcZone instances are
 * equal, and the hash code comes from the ID, so it agrees with equals. INSTANCE is the shared
 * instance.
 */
package app.core;

import org.joda.time.DateTimeZone;

final class UtcZone extends DateTimeZone {

    static final DateTimeZone INSTANCE = new UtcZone();

    public UtcZone() {
        super("UTC");
    }
    
    @Override
    public boolean equals(Object object) {
        return object instanceof UtcZone;
    }

    @Override
    public int hashCode() {
    	return getID().hashCode();
    }

    @Override
	public String getNameKey(long millis) {
		return "UTC";
	}

    @Override
	public int getOffset(long millis) {
		return 0;
	}

    @Override
	public int getStandardOffset(long millis) {
		return 0;
	}

    @Override
	public boolean isFixed() {
		return true;
	}

    @Override
	public long nextTransition(long instant) {
		return instant;
	}

    @Override
	public int getOffsetFromLocal(long instant) {
		return 0;
	}

    @Override
	public long previousTransition(long instant) {
		return instant;
	}
}
