package app.core;

public final class TagRepositoryMapper implements Mapper {
    public TagRepositoryMapper(TagRepository repository) {
    }

    @Override
    public final Object apply(Object map) {
        return TagRepository.getContextData();
    }
}
