package app.core;

import io.reactivex.functions.BiFunction;

import java.util.List;

/**
 * Takes (tags, push-tag links), as combineLatest hands them, and passes index, links, tags to
 * MessageViewModel2.filterTags; an argument that
 * is not a List throws ClassCastException.
 */
public final class TagFilterFunction implements BiFunction {

    public TagFilterFunction(Integer index)
	{
             this.index = index;
	}

     private final Integer index;

	@Override
 	public final Object apply(Object tags, Object links)
	{
		return MessageViewModel2.filterTags(this.index, (List) links, (List) tags);
	}
}
