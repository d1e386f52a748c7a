/*
 * A combineLatest combiner bound to one message's pushId, so each new pair of tag and link lists
 * is filtered again for that message.
 */
package app.core;

import io.reactivex.functions.BiFunction;

import java.util.List;

/**
 * Takes (tags, push-tag links), as combineLatest hands them, and passes pushId, links, tags to
 * MessageViewModel2.filterTags; an argument that
 * is not a List throws ClassCastException.
 */
public final class TagFilterFunction implements BiFunction {

    public TagFilterFunction(Integer pushId)
	{
             this.pushId = pushId;
	}

     /**
      * Fixed at construction; every apply call passes it on unchanged.
      */
     private final Integer pushId;

	@Override
 	public final Object apply(Object tags, Object links)
	{
		return MessageViewModel2.filterTags(this.pushId, (List) links, (List) tags);
	}
}
