/*
 * Mapper bound to one UserViewModel; it casts the input to Integer and returns what
 * insertDefaultTagsIfEmpty returns for both.
 */
package app.core;

final class IntegerMapper implements Mapper {
    private final UserViewModel owner;

    public IntegerMapper(UserViewModel userViewModel) {
        this.owner = userViewModel;
    }

    @Override
    public final Object apply(Object tagCount) {
        return UserViewModel.insertDefaultTagsIfEmpty(this.owner, (Integer) tagCount);
    }
}
