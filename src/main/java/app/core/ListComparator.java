package app.core;

import java.util.List;

/**
 * Passes index and both arguments, cast to List, to MessageViewModel2.access$900; an argument that
 * is not a List throws ClassCastException.
 */
public final class ListComparator implements BiFunction {

    public ListComparator(Integer index)
	{
             this.index = index;
	}

     private final Integer index;

	@Override
 	public final Object apply(Object first, Object second)
	{
		return MessageViewModel2.access$900(this.index, (List) first, (List) second);
	}
}
