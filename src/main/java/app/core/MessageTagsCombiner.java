/*
 * Takes all tags first and push-tag links second, then passes them to PushViewModel.tagsOfPush in
 * the order pushId, links, tags; the push id is fixed when the object is built.
 */
package app.core;

import io.reactivex.functions.BiFunction;

import java.util.List;

/**
 * Combines all tags with all push-tag links into the tags of one push.
 */
final class MessageTagsCombiner implements BiFunction {
    private final Integer pushId;

    public MessageTagsCombiner(Integer pushId) {
        this.pushId = pushId;
    }

    @Override
    public final Object apply(Object tags, Object pushTags) {
        return PushViewModel.tagsOfPush(pushId, (List) pushTags, (List) tags);
    }
}
