/* Stand-in for Google Play services' Query: matches the titles that every filter names. */
package com.google.android.gms.drive.query;

import java.util.ArrayList;
import java.util.List;

/**
 * Matches a title only if it equals every filter's title, so a query without filters matches any
 * title.
 */
public final class Query {
    private final List<Filter> filters;

    private Query(List<Filter> filters) {
        this.filters = filters;
    }

    public boolean matches(String title) {
        for (Filter f : filters) {
            if (!f.title.equals(title)) {
                return false;
            }
        }
        return true;
    }

    public static final class Builder {
        private final List<Filter> filters = new ArrayList<>();

        public Builder addFilter(Filter filter) {
            filters.add(filter);
            return this;
        }

        public Query build() {
            return new Query(filters);
        }
    }
}
