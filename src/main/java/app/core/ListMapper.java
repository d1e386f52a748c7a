/*
 * Mapper that casts an emitted value to a list of files and returns DataSource.toDateItems applied
 * to the stored source and that list.
 */
package app.core;

import java.util.List;

final class ListMapper implements Mapper {
    private final DataSource owner;

    public ListMapper(DataSource dataSource) {
        this.owner = dataSource;
    }

    @Override
    public final Object apply(Object files) {
        return DataSource.toDateItems(this.owner, (List) files);
    }
}
